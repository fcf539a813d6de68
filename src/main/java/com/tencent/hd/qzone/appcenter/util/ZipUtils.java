/*
 * Packs files or a folder tree into a new, uniquely named .zip in the JVM temp directory, and
 * unpacks a .zip into a sibling folder named after it. The private add helpers write entries
 * recursively, building entry names from a slash-joined prefix. The public methods own their
 * streams, close them in finally through Common.closeQuietly, and report failure by returning null
 * instead of throwing.
 */
package com.tencent.hd.qzone.appcenter.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
  private static void addFileToZip(String path, File srcFile,
      ZipOutputStream zipOut) throws IOException {
    
    // path is expected to start with "/", which the next step strips.
    String filePath = path + srcFile.getName();
    byte[] buf = new byte[1024];
    int len;  
    FileInputStream in = new FileInputStream(srcFile);
    try {
      // Dropping the first character turns "/a.txt" into "a.txt" and "/sub/b.txt" into
      // "sub/b.txt".
      zipOut.putNextEntry(new ZipEntry(filePath.substring("/".length())));
      while ((len = in.read(buf)) > 0) {
        zipOut.write(buf, 0, len);
      }
    } finally {
      in.close();
    }
  }

  private static void addFolderToZip(String path, String srcFolder,
      ZipOutputStream zipOut) throws IOException {
    File folder = new File(srcFolder);

    // The trailing slash marks the entry as a directory; from zipFolder's "" root this first
    // writes a folder entry named "/", then entries such as "/sub/".
    path += "/";
    zipOut.putNextEntry(new ZipEntry(path));

    // If srcFolder is not a readable directory, listFiles returns null and this loop throws, which
    // zipFolder turns into a null result.
    for (File file : folder.listFiles()) {
      if (file.isDirectory()) {
        // The prefix is passed without its trailing slash, because the recursive call adds it.
        addFolderToZip(path + file.getName(), file.getAbsolutePath(), zipOut);
      } else {
        addFileToZip(path, file, zipOut);
      }
    }

    
  }
  
  private static String getFileNameWithoutSuffix(String fileName) {
    // Uses the last dot, so "a.b.zip" becomes "a.b"; a name with no dot is returned whole.
    int idx = fileName.lastIndexOf(".");

    if (idx == -1) {
      return fileName;
    } else {
      return fileName.substring(0, idx);
    }
  }

  public static void main(String[] args) {
    // Manual check that prints the output folder, or null, for a fixed local archive.
    System.out.println(unzipFolder("c:\\1.zip"));
  }

  private static void mkDirs(String folderPath) {
    File dir = new File(folderPath);
    // mkdirs also creates any missing parent folders.
    if (!dir.exists()) {
      dir.mkdirs();
    }
  }
  
  // ret: output target folder path
  public static String unzipFolder(String zipFileName) {
    InputStream is = null;
    ZipInputStream zin = null;
    FileOutputStream fout = null;
    
    File zipFile = new File(zipFileName);
    // The target sits beside the archive: "/x/update.zip" unpacks into "/x/update/".
    String targetFolder = new File(zipFile.getParent(),
        getFileNameWithoutSuffix(zipFile.getName())).getPath();
    
    // The trailing separator lets entry names be appended directly as relative paths.
    if (!targetFolder.endsWith(File.separator)) {
      targetFolder += File.separator;
    }
    mkDirs(targetFolder);
    
    try {
      ZipEntry zipEntry = null;
      // The canonical target also gets a trailing separator, so the prefix check below cannot
      // match a sibling folder such as "/x/update2".
      String canonicalTarget = new File(targetFolder).getCanonicalPath();
      if (!canonicalTarget.endsWith(File.separator)) {
        canonicalTarget += File.separator;
      }
      is = new FileInputStream(zipFileName);
      zin = new ZipInputStream(is);

      byte[] buf = new byte[1024];
      int readLen;

      while ((zipEntry = zin.getNextEntry()) != null) {
        String filename = targetFolder + zipEntry.getName();
        String canonicalEntry = new File(filename).getCanonicalPath();
        // An entry that resolves outside the target stops extraction with an IOException, so the
        // method returns null while files already written stay on disk; the second clause accepts
        // an entry that resolves to the target folder itself.
        if (!canonicalEntry.startsWith(canonicalTarget)
            && !(canonicalEntry + File.separator).equals(canonicalTarget)) {
          throw new IOException("Zip entry is outside the target folder: " + zipEntry.getName());
        }

        // Determine whether is a folder or file
        if (zipEntry.isDirectory()) {
          // Folder entries only create directories; file entries create their own parent below,
          // since an archive may have no separate folder entries.
          mkDirs(filename);
        } else {
          System.out.println(filename);
          File fileToUnzip = new File(filename);
          mkDirs(fileToUnzip.getParent());
          fout = new FileOutputStream(fileToUnzip);

          // read returns -1 at the end of the current entry, not at the end of the archive.
          while ((readLen = zin.read(buf)) != -1) {
            fout.write(buf, 0, readLen);
          }     
          fout.flush();
          fout.close();
        }
        zin.closeEntry();
      }
    } catch (Exception e) {
      e.printStackTrace();
      // null tells the caller that extraction failed.
      targetFolder = null;
    } finally {
      Common.closeQuietly(fout);
      Common.closeQuietly(zin);
      Common.closeQuietly(is);
    }
    
    return targetFolder;
  }
  

  @SuppressWarnings("unchecked")
  public static String zipFiles(@SuppressWarnings("rawtypes") List files) {
    FileOutputStream out = null;
    ZipOutputStream zipOut = null;
    
    // A random UUID makes each archive name unique in the temp directory.
    String tmpDirPath = System.getProperty("java.io.tmpdir") + "/"
        + UUID.randomUUID().toString() + ".zip";
    
    try {
      out = new FileOutputStream(tmpDirPath);
      zipOut = new ZipOutputStream(out);
      // Each file is stored at the archive root under its bare name, so two files with the same
      // name make ZipOutputStream throw, and the result is null.
      for (String file : (List<String>) files) {
        addFileToZip("/", new File(file), zipOut);
      }     
      zipOut.flush();
      // Closing inside try lets a close failure count as an error; the quiet closes in finally
      // then only handle the exception path.
      zipOut.close();
    } catch (Exception e) {
      e.printStackTrace();
      tmpDirPath = null;
    } finally {
      Common.closeQuietly(zipOut);
      Common.closeQuietly(out);
    }
    
    return tmpDirPath;
  }

  // ret: target zip file name(full path)
  public static String zipFolder(String srcFolder) {
    FileOutputStream out = null;
    ZipOutputStream zipOut = null;

    String tmpDirPath = System.getProperty("java.io.tmpdir") + "/"
        + UUID.randomUUID().toString() + ".zip";

    try {
      out = new FileOutputStream(tmpDirPath);
      zipOut = new ZipOutputStream(out);
      // The empty prefix makes each entry name relative to srcFolder, with the folder's own name
      // left out.
      addFolderToZip("", srcFolder, zipOut);      

      zipOut.flush();
      zipOut.close();
    } catch (Exception e) {
      e.printStackTrace();
      tmpDirPath = null;
    } finally {
      Common.closeQuietly(zipOut);
      Common.closeQuietly(out);
    }

    return tmpDirPath;
  }
}
