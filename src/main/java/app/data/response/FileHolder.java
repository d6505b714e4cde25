/*
 * Mutable public wrapper around one File reference set at construction.
 */
package app.data.response;

import java.io.File;

public class FileHolder {
    public File file;

    public FileHolder(File file) {
        this.file = file;
    }
}
