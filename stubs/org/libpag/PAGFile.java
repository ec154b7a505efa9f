// Stand-in for the libpag animation library (not served): a loaded PAG animation. The stand-in
// decodes no PAG data, so a file has nothing to show.
package org.libpag;

import android.content.res.AssetManager;

public class PAGFile {
    private PAGFile() {
    }

    public static PAGFile Load(AssetManager manager, String path) {
        return new PAGFile();
    }
}
