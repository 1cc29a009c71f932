// Stand-in for a Google+ Person (play-services-plus): the profile fields the app reads.
package com.google.android.gms.plus.model.people;

public interface Person {
    String getId();

    String getDisplayName();

    String getUrl();

    Image getImage();

    interface Image {
        String getUrl();
    }
}
