// Stand-in for a Google+ PersonBuffer (play-services-plus): an empty list of people.
package com.google.android.gms.plus.model.people;

public final class PersonBuffer {
    public int getCount() {
        return 0;
    }

    public void close() {
    }
}
