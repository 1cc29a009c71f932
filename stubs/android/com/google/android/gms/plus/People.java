// Stand-in for Google+ People (play-services-plus): see Plus.PeopleApi.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

public interface People {
    PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken);

    Person getCurrentPerson(GoogleApiClient client);

    interface LoadPeopleResult {
        Status getStatus();

        PersonBuffer getPersonBuffer();
    }
}
