/*
 * Copies a document into a fixed Download/md5 folder as an .mp4 file and asks the media scanner to
 * index the copy as video.
 */
package app.core;

import android.media.MediaScannerConnection;

import androidx.documentfile.provider.DocumentFile;

import app.common.util.DirUtils;
import app.common.util.DocumentUtils;

import com.cyrovia.md5.APP;

import java.io.File;

public class FileExporter {
    public void copyToDownloads(DocumentFile finalFile) {
        String fileName = finalFile.getName();
        if(finalFile.exists()){
            // Only when the source exists, a name starting with "finder_" is replaced by the
            // absolute hash code of the name, so a hash of -42 gives "42"; ".mp4" is then appended
            // if missing.
            if(fileName.startsWith("finder_")){
                fileName = ""+Math.abs(fileName.hashCode());
            }
            if(!fileName.endsWith(".mp4")) {
                fileName += ".mp4";
            }
        }
        File dir = new File("/storage/emulated/0/Download/md5/");
        DirUtils.ensureDir(APP.context, dir);
        File newFile = new File(dir,fileName);
        DocumentFile newDocumentFile = DocumentFile.fromFile(newFile);
        DocumentUtils.copyFile(finalFile,newDocumentFile);
        String filePath = DocumentUtils.toFilePath(newDocumentFile.getUri().toString()).replace("file://","");
        MediaScannerConnection.scanFile(APP.context, new String[]{filePath}, new String[]{"video/mp4"}, null);
    }
}
