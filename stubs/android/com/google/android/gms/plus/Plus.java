// Stand-in for Google+ (play-services-plus), a sign-in service that no longer exists: there is no
// current person, the visible-people list is empty, and account calls act on the client alone.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

public final class Plus {
    public static final People PeopleApi = new People() {
        @Override
        public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken) {
            return new PendingResult<LoadPeopleResult>(new LoadPeopleResult() {
                @Override
                public Status getStatus() {
                    return new Status(CommonStatusCodes.SUCCESS);
                }

                @Override
                public PersonBuffer getPersonBuffer() {
                    return new PersonBuffer();
                }
            });
        }

        @Override
        public Person getCurrentPerson(GoogleApiClient client) {
            return null;
        }
    };

    public static final Accounts AccountApi = new Accounts();

    private Plus() {
    }

    public static final class Accounts {
        /**
         * Gives null, while Google+ returns the name of the account the client is connected with.
         */
        public String getAccountName(GoogleApiClient client) {
            return null;
        }

        /**
         * Empty here, while Google+ removes the app's default account.
         */
        public void clearDefaultAccount(GoogleApiClient client) {
        }

        public PendingResult<Status> revokeAccessAndDisconnect(GoogleApiClient client) {
            client.disconnect();
            return new PendingResult<Status>(new Status(CommonStatusCodes.SUCCESS));
        }
    }

    public static final class PlusOptions {
        public static PlusOptions builder() {
            return new PlusOptions();
        }
    }
}
