// Stand-in for Realm Java 1.x's RealmConfiguration, written for this app.
package io.realm;

import android.content.Context;

import java.io.File;

/**
 * Names the store file: "default.realm" in the app's files directory.
 */
public class RealmConfiguration {
    final File file;

    private RealmConfiguration(File file) {
        this.file = file;
    }

    public static class Builder {
        private final File dir;

        public Builder(Context context) {
            dir = context.getFilesDir();
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(dir, "default.realm"));
        }
    }
}
