/*
 * Static file helpers, grouped into nested classes by job. The top-level methods read and write
 * text files and turn a list into one colon-joined line and back. Calculate turns counts, times
 * and byte totals into speeds, percentages and display strings. Filters builds FileFilter and
 * FilenameFilter objects, two of which ask Mime to classify names by extension, and Sort orders
 * File arrays in place from an integer order code. IO copies, moves, renames, deletes and zips:
 * moveDirectory and the three-argument renameFile pick a free name through newFileName, try
 * File.renameTo first, and fall back to copying through copyFile or copyDirectory and then
 * deleting the source. Most failures come back as false, null or a quiet return rather than an
 * exception.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.fileutils;

import android.os.Environment;
import android.util.Log;

import com.ixbetia.smarthiderapp.hidegallery.pro.encodelib.HIPEncoder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtilsAct {
    static int fileIndex = 0;

    /**
     * Reverses serializeToLine: splits on ':' and keeps each piece whose trimmed text is not
     * empty, but adds the piece untrimmed. "a::b: " gives [a, b], since the empty piece and the
     * lone space are both dropped. An item that itself held a ':' comes back as two items.
     */
    public static ArrayList deserializeToList(String line) {
        final String[] parts = line.split(":");
        final ArrayList list = new ArrayList();
        final int count = parts.length;
        int j = 0;
        while (true) {
            if (j >= count) {
                return list;
            }
            final String part = parts[j];
            if (part.trim().length() > 0) {
                list.add(part);
            }
            ++j;
        }
    }

    /**
     * Returns the whole file as text, each line followed by "\n", so "\r\n" endings come back as
     * "\n" and a non-empty result ends with a newline. An empty file gives "". Bytes are decoded
     * with the platform default charset, because the InputStreamReader is built without one. A
     * file that cannot be opened or read returns null instead of throwing.
     */
    public static final String getTextFromFile(final File file)
            throws IOException {
        System.out.println("---------------------FileUtils--------------------"
                + file);
        try {
            FileInputStream in = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(in));
            StringBuilder text = new StringBuilder();
            // readLine strips the line terminator, which the loop then puts back as a single "\n".
            String line = reader.readLine();
            while (line != null) {
                text.append(line).append("\n");
                line = reader.readLine();
            }
            in.close();
            if (text != null) {
                return text.toString();
            }
            text.append(new StringBuilder(String.valueOf(line))
                    .append("\n").toString());
            in.close();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Appends ':' after every item, trailing one included: [a, b] gives "a:b:" and an empty list
     * gives "". Every element must be a String, or the cast throws ClassCastException.
     * deserializeToList reads this format back.
     */
    public static String serializeToLine(final ArrayList list) {
        final StringBuilder line = new StringBuilder();
        final Iterator iterator = list.iterator();
        while (true) {
            if (!iterator.hasNext())
                return line.toString();
            line.append((String) iterator.next())
                    .append(":");
        }
    }

    /**
     * Overwrites the file with text; the three-argument form below does the work.
     */
    public static void writeStringToFile(final String text,
                                         final File file) {
        writeStringToFile(text, file, false);
    }

    /**
     * Overwrites when append is false and appends when it is true. Any exception, including
     * a failed createNewFile, is swallowed and the call returns normally.
     */
    public static void writeStringToFile(final String text,
                                         final File file, final boolean append) {
        try {
            BufferedWriter writer;
            if (!file.exists())
                file.createNewFile();
            writer = new BufferedWriter(new FileWriter(file,
                    append));
            writer.write(text);
            writer.close();
            return;
        } catch (Exception e) {
        }
    }

    /**
     * Pure arithmetic and formatting helpers for progress, time and size display; only
     * sizeOfDirectory touches the file system.
     */
    public static class Calculate {
        /**
         * Items per whole second since startTime. With done 500 and 2500 ms elapsed, the long
         * division gives 2 seconds, so the result is 250 rather than 200, because the fraction of
         * a second is dropped before the float division.
         */
        public static int calculateSpeed(final int done, final Long startTime) {
            // Elapsed whole seconds since the given start time
            final float seconds = (System.currentTimeMillis() - startTime.longValue()) / 1000L;
            // Under one second elapsed, seconds is 0 and the quotient is infinite, which the int
            // cast turns into Integer.MAX_VALUE. When done is also 0 the quotient is NaN and
            // the cast gives 0.
            return (int) (done / seconds);
        }

        /**
         * Medium date and short time, both in the default locale.
         */
        public static String dateToStr(final long millis) {
            // DateFormat.format takes a Number as epoch milliseconds, which is why the long is
            // boxed into a Long.
            return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(
                    Long.valueOf(millis));
        }

        /**
         * Picks the unit by strictly-greater thresholds and drops the smallest unit in the two
         * larger forms. 3725000 gives "1 hour 2 min", 90000 gives "1 min 30 sec", 59999 gives "59
         * sec", and exactly 3600000 falls to the minute branch as "60 min 0 sec". Zero and
         * negative values take the seconds branch.
         */
        public static String durationToStr(int millis) {
            if (millis > 3600000) {
                return new StringBuilder(String.valueOf(millis / 3600000))
                        .append(" hour ").append(millis % 3600000 / 60000)
                        .append(" min").toString();
            } else if (millis > 60000) {
                return new StringBuilder(String.valueOf(millis / 60000))
                        .append(" min ").append(millis % 60000 / 1000)
                        .append(" sec").toString();
            } else {
                return new StringBuilder(String.valueOf(millis / 1000))
                        .append(" sec").toString();
            }
        }

        /**
         * Keeps the input order, so names[j] is the name of files[j]; a null array throws
         * NullPointerException.
         */
        public static String[] getNameListFromFiles(final File[] files) {
            final int i = files.length;
            final String[] names = new String[i];
            for (int j = 0; j < i; ++j)
                names[j] = files[j].getName();
            return names;
        }

        /**
         * Rounded percentage of part out of total: 1 of 3 gives 33 and 2 of 3 gives 67. A
         * total of zero or less returns 0 instead of dividing.
         */
        public static int percent(final int part, final int total) {
            if (total > 0)
                return Math.round(part / (float) total * 100.0F);
            return 0;
        }

        /**
         * Total bytes under a path, summed recursively. A missing path gives 0 and a plain file
         * gives its own length.
         */
        public static long sizeOfDirectory(final File file) {
            long size = 0;
            System.out.println("------------------Size In FileUtils "
                    + file);
            if (!file.exists())
                return 0L;
            if (!file.isDirectory())
                return file.length();
            // Children that cannot be read are skipped whole, so neither their size nor anything
            // below them is counted.
            File[] children = file.listFiles();
            for (File child : children) {
            if (child.canRead()) {
                if (child.isDirectory()) {
                    size += sizeOfDirectory(child);
                } else {
                    size += child.length();
                }
            }
            }
            return size;
        }

        /**
         * Binary sizes with one-letter unit labels such as "KB" and "MB", each step being 1024.
         * 1536 gives "1.5 KB" and 5000000 gives "4.8 MB". Values under 1024 are printed as whole
         * bytes, e.g. "512 B".
         */
        public static String sizeToStr(final long bytes) {
            String str = null;
            final int exponent;
            double value;
            if (bytes < 1024L) {
                str = new StringBuilder(String.valueOf(bytes)).append(
                        " B").toString();
            } else {
                // The int cast floors the base-1024 logarithm: 5000000 gives 2.22, so exponent 2
                // selects 'M' from "KMGTPE" at index 1.
                exponent = (int) (Math.log(bytes) / Math.log(1024.0D));
                String unit = String.valueOf("KMGTPE".charAt(exponent - 1));
                value = bytes / Math.pow(1024.0D, exponent);
                // String.format uses the default locale, so the decimal separator may be a comma.
                str = String.format("%.1f %sB", Double.valueOf(value), unit);
            }
            return str;

        }

        /**
         * si picks SI units (base 1000, "kB") over binary ones (base 1024, "KiB"). 1000
         * gives "1.0 kB" with true and "1000 B" with false, and 1536 with false gives "1.5 KiB".
         */
        public static String sizeToStr(final long bytes,
                                       final boolean si) {
            System.out
                    .println("---------------------FileUtils--------------22222------");
            int base;
            String unit;
            String str;
            if (si) {
                base = 1000;
            } else {
                base = 1024;
            }
            str = null;
            // Below one step of the chosen base the count is printed as whole bytes, e.g. 999 with
            // si true gives "999 B".
            if (bytes < base) {
                str = new StringBuilder(String.valueOf(bytes)).append(
                        " B").toString();
            } else {
                // Floor of the logarithm in the chosen base: 2500000 with si true gives 2.13, so
                // exponent 2 and letter 'M', and the result is "2.5 MB".
                int exponent = (int) (Math.log(bytes) / Math.log(base));
                if (si) {
                    unit = "kMGTPE";
                } else {
                    unit = "KMGTPE";
                }
                // SI uses a lowercase 'k' for the first step; the other letters match the binary
                // set.
                StringBuilder prefix = new StringBuilder(
                        String.valueOf(unit.charAt(exponent - 1)));
                // The binary form adds 'i' after the letter, giving "KiB", "MiB" and so on, while
                // SI adds nothing.
                if (si) {
                    unit = "";
                } else {
                    unit = "i";
                }
                unit = prefix.append(unit)
                        .toString();
                double value = bytes / Math.pow(base, exponent);
                str = String.format("%.1f %sB", Double.valueOf(value), unit);
            }
            return str;
        }

        /**
         * Turns the remaining item count into milliseconds at speed items per second: total 1000,
         * done 400, speed 20 gives 600 / 20 = 30 s, shown as "30 sec".
         */
        public static String timeRemaining(final int total,
                                           final int done, final int speed) {
            // The float arithmetic means a speed of 0 with items left gives Infinity, which the
            // cast turns into Integer.MAX_VALUE and durationToStr shows as "596 hour 31 min".
            return durationToStr((int) (1000.0F * (total - done) / speed));
        }

        /**
         * Derives the speed from done and the start time through calculateSpeed, then estimates as
         * above.
         */
        public static String timeRemaining(final int total,
                                           final int done, final Long startTime) {
            return timeRemaining(total, done,
                    calculateSpeed(done, startTime));
        }
    }

    /**
     * Factories for stateless filters; each call returns a new anonymous instance.
     */
    public static class Filters {
        /**
         * Matches the end of the absolute path, case-sensitively and with no dot added, so "jpg"
         * also accepts "xjpg" and rejects "A.JPG".
         */
        public static FileFilter extensionFilter(final String extension) {
            return new FileFilter() {
                public boolean accept(final File file) {
                    return file.getAbsolutePath().endsWith(extension);
                }
            };
        }

        /**
         * Same suffix test as extensionFilter, applied to the bare name instead of the absolute
         * path.
         */
        public static FilenameFilter extensionNameFilter(final String extension) {
            return new FilenameFilter() {
                @Override
                public boolean accept(final File dir,
                                      final String name) {
                    return name.endsWith(extension);
                }
            };
        }

        /**
         * Accepts names that Mime maps to an image type: jpg, jpeg, png or bmp in any letter case.
         * Folders are not let through here.
         */
        public static FilenameFilter imagesOnlyFilenameFilter() {
            return new FilenameFilter() {
                @Override
                public boolean accept(final File file, final String name) {
                    return Mime.isImage(name);
                }
            };
        }

        /**
         * Keeps every directory next to the images, so a listing can still be browsed down into
         * subfolders.
         */
        public static FileFilter imagesOnlyFilter() {
            return new FileFilter() {

                @Override
                public boolean accept(File file) {
                    return Mime.isImage(file.getAbsolutePath())
                            || file.isDirectory();
                }
            };
        }

        /**
         * Regular files only, and only those whose name does not start with '.'; folders are
         * rejected whatever their name.
         */
        public static FileFilter nonHiddenFileFilter() {
            return new FileFilter() {
                public boolean accept(final File file) {
                    return (file.isFile())
                            && (!file.getName().startsWith("."));
                }
            };
        }

        /**
         * Tests the name only, so it keeps folders as well as files.
         */
        public static FilenameFilter nonHiddenFileNameFilter() {
            return new FilenameFilter() {
                public boolean accept(final File dir,
                                      final String name) {
                    return !name.startsWith(".");
                }
            };
        }

        /**
         * Same name test as nonHiddenFileNameFilter, for listFiles(FileFilter); folders pass too.
         */
        public static FileFilter nonHiddenFilter() {
            return new FileFilter() {
                @Override
                public boolean accept(final File file) {
                    return !file.getName().startsWith(".");
                }
            };
        }

        /**
         * Folders only, and only those whose name does not start with '.'.
         */
        public static FileFilter nonHiddenFoldersFilter() {
            return new FileFilter() {
                public boolean accept(final File file) {
                    return (file.isDirectory())
                            && (!file.getName().startsWith("."));
                }
            };
        }

        /**
         * Every directory passes, hidden ones included.
         */
        public static FileFilter onlyFolders() {
            return new FileFilter() {

                @Override
                public boolean accept(File pathname) {
                    System.out
                            .println("---------------------FileUtils------------33333--------");
                    return pathname.isDirectory();
                }
            };
        }
    }

    /**
     * File-system operations on File objects and path strings.
     */
    public static class IO {
        static byte[] arrayOfByte;
        static FileInputStream localFileInputStream;
        static FileOutputStream localFileOutputStream;
        /**
         * Matches each character that is not a word character, whitespace or '-'; getSafeFilename
         * turns each match into a space.
         */
        private static final String pat = "[^\\w\\s-]";

        /**
         * A read-only mount reports Environment.MEDIA_MOUNTED_READ_ONLY and yields false.
         */
        public static boolean checkSd() {
            boolean mounted;
            // Only the fully mounted state counts; removed, unmounted or shared storage also gives
            // false.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                mounted = true;
            } else {
                mounted = false;
            }
            return mounted;
        }

        /**
         * Copies srcDir into destDir through doCopyDirectory, with an optional filter that is
         * applied at every level.
         */
        public static void copyDirectory(final File srcDir,
                                         final File destDir, final FileFilter filter) throws IOException {
            ArrayList exclusionList = null;
            // When the destination lies inside the source, the canonical paths that the copy will
            // create are recorded as exclusions. doCopyDirectory then skips those entries when it
            // meets them in the source, so the copy is not copied into itself again.
            if (destDir.getCanonicalPath()
                    .startsWith(srcDir.getCanonicalPath())) {
                File[] children;
                if (filter == null) {
                    children = srcDir.listFiles();
                } else {
                    children = srcDir.listFiles(filter);
                }
                exclusionList = null;
                if (null != children) {
                    exclusionList = null;
                    if (children.length > 0) {
                        exclusionList = new ArrayList(children.length);
                        for (int i = 0; i < children.length; ++i) {
                            File target = new File(destDir,
                                    children[i].getName());
                            exclusionList.add(target.getCanonicalPath());
                        }
                    }
                }
            }
            // exclusionList stays null when the destination is outside the source, or when the
            // source lists no entries.
            doCopyDirectory(srcDir, destDir, filter,
                    exclusionList);
        }

        /**
         * Copies source to target byte for byte and reports success as true. Any exception, such
         * as a missing source or an unwritable target, gives false instead of throwing.
         */
        public static boolean copyFile(final File source,
                                       final File target, final boolean skipDelete) {
            FileOutputStream out;
            byte[] buffer;
            int count;
            try {
                if ((!target.exists()) && (!skipDelete)) {
                    target.delete();
                }
                // createNewFile does nothing when the target already exists; the FileOutputStream
                // below truncates it, so existing content is replaced.
                target.createNewFile();

                FileInputStream in = new FileInputStream(
                        source);
                out = new FileOutputStream(
                        target);

                // Copies in 4096-byte chunks, writing only the count each read returned.
                buffer = new byte[4096];
                while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                }

                in.close();
                out.close();
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        /**
         * Writes every File in the list into one zip archive; the list must hold File objects, or
         * the cast throws and the outer catch returns quietly.
         */
        public static void createZip(final ArrayList files,
                                     final File zipFile) {
            try {
                File file = null;
                byte[] buffer = new byte[1024];
                final ZipOutputStream zip = new ZipOutputStream(
                        new FileOutputStream(zipFile));
                final Iterator iterator = files.iterator();
                while (iterator.hasNext()) {
                    file = (File) iterator.next();
                    FileInputStream in = new FileInputStream(
                            file);
                    // Entries are named by file name only, so the folders in each path are not
                    // kept inside the archive.
                    zip.putNextEntry(new ZipEntry(file
                            .getName()));
                    int count;
                    while ((count = in.read(buffer)) != -1)
                    zip.write(buffer, 0, count);
                    try {
                        zip.closeEntry();
                        in.close();
                    } catch (IOException e) {
                        return;
                    }
                }
                // Closing writes the end of the archive; it is reached only after every listed
                // file has been added.
                zip.close();
            } catch (Exception e) {
            }
        }

        /**
         * Deletes a folder tree depth first and returns whether the folder itself was removed. A
         * failure to list the children prints the stack trace and returns false.
         */
        public static boolean deleteDirectory(final File dir) {
            boolean deleted = false;
            try {
                if (!dir.isDirectory()) {
                    deleted = true;
                } else {
                    File children[];
                    try {
                        children = dir.listFiles();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return deleted;
                    }

                    final int count = children.length;
                    for (int i = 0; i < count; i++) {
                    final File child = children[i];
                    // The recursive call empties a subfolder first, so the delete right after it
                    // can remove that folder; for a plain file the call changes nothing and delete
                    // removes it.
                    deleteDirectory(child);
                    child.delete();
                    }
                    deleted = dir.delete();
                }
            } catch (Exception e) {
            }
            return deleted;

        }

        /**
         * Deletes depth first and stops at the first entry that cannot be deleted, returning false
         * and leaving the remaining entries in place. A plain file or an empty folder is simply
         * deleted, and a missing path returns false.
         */
        public static boolean deleteDir(final File dir) {
            if (dir.isDirectory()) {
                final String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    final boolean success = deleteDir(new File(dir,
                            children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
            return dir.delete();
        }

        public static boolean deleteFile(final File file) {
            return file.delete();
        }

        /**
         * Recursive worker for copyDirectory. Unlike the other copy helpers it throws IOException
         * when the destination cannot be made a writable folder, when the source cannot be listed,
         * or when any file fails to copy, so the copy can stop partway.
         */
        private static void doCopyDirectory(final File srcDir,
                                            final File destDir, final FileFilter fileFilter,
                                            final List exclusionList) throws IOException {
            final File totalFiles[];
            // A destination that exists as a plain file is refused rather than replaced.
            if (destDir.exists()) {
                if (!destDir.isDirectory()) {
                    throw new IOException("Destination '" + destDir
                            + "' exists but is not a directory");
                }
            } else {
                if (!destDir.mkdirs()) {
                    throw new IOException("Destination '" + destDir
                            + "' directory cannot be created");
                }
            }
            if (!destDir.canWrite()) {
                throw new IOException("Destination '" + destDir
                        + "' cannot be written to");
            }
            if (fileFilter == null) {
                totalFiles = srcDir.listFiles();
            } else {
                totalFiles = srcDir.listFiles(fileFilter);
            }
            // listFiles returns null when srcDir is not a folder or cannot be read.
            if (totalFiles == null) {
                throw new IOException("Failed to list contents of " + srcDir);
            }

            for (int i = 0; i < totalFiles.length; i++) {
                File target = new File(destDir, totalFiles[i].getName());
                // Entries whose canonical path is in exclusionList are skipped with everything
                // below them.
                if ((exclusionList == null)
                        || (!exclusionList.contains(totalFiles[i].getCanonicalPath()))) {
                    // Folders recurse with the same filter, so a filter that rejects folders also
                    // stops the copy from going deeper.
                    if (totalFiles[i].isDirectory()) {
                        doCopyDirectory(totalFiles[i], target, fileFilter,
                                exclusionList);
                    } else if (!copyFile(totalFiles[i], target, false))
                        throw new IOException("Failed to copy " + totalFiles[i]);
                }
            }
        }

        /**
         * Text after the last dot: "archive.tar.gz" gives "gz". A folder, a name with no dot, or a
         * name ending in a dot gives "".
         */
        public static String getExt(final String path) {
            if (!new File(path).isDirectory()) {
                int i = path.lastIndexOf(".");
                if (i == -1) {
                    return "";
                }
                // Guards the trailing-dot case, where substring would otherwise return "".
                if (path.length() > i + 1) {
                    return path.substring(
                            path.lastIndexOf(".") + 1,
                            path.length());
                }
            }
            return "";
        }

        /**
         * Same dot rule as getExt but with no folder check, and anything after the extension
         * stays: "x.jpg?v=1" gives "jpg?v=1".
         */
        public static String getExtFromUrl(final String url) {
            String ext = "";
            int i = url.lastIndexOf(".");
            if (i == -1)
                ext = "";
            else if (url.length() > i + 1)
                ext = url.substring(url.lastIndexOf(".") + 1,
                        url.length());
            return ext;
        }

        /**
         * Turns each character outside word characters, whitespace and '-' into a space, then
         * trims: "my:file.txt" gives "my file txt". Null or empty input gives "".
         */
        public static String getSafeFilename(final String name) {
            String safeName = "";
            if (name != null && !name.equals(""))
                safeName = name.replaceAll(pat, " ").trim();
            return safeName;
        }

        /**
         * File name with its last extension removed: "/a/pic.tar.gz" gives "pic.tar". Because a
         * dot must sit after the first character, ".nomedia" is returned whole.
         */
        public static String getTitle(final String path) {
            final String name = new File(path).getName();
            final int i = name.lastIndexOf(".");
            if (i > 0) {
                return name.substring(0, i);
            }
            return name;
        }

        /**
         * Moves oldDir into destDir under its own name, or under the next free title_N name from
         * newFileName when that name is taken. Nothing is returned, and failures are only printed,
         * so callers cannot tell whether the move happened.
         */
        public static void moveDirectory(File oldDir, File destDir) {
            String name = destDir.getAbsolutePath();
            File newDir = new File(name, oldDir.getName());
            newDir = newFileName(newDir);
            // A plain rename is tried first; it can fail, for example across storage volumes, and
            // then the copy and delete below run instead.
            boolean success = oldDir.renameTo(newDir);
            if (!success) {
                // try to copy
                try {
                    Log.i("Dev", "renaming failed...copying files");
                    // A folder cannot move into itself: deleting the source would delete the copy.
                    if (!newDir.getCanonicalPath().startsWith(oldDir.getCanonicalPath() + File.separator)) {
                    // The source is deleted only after copyDirectory returned without throwing.
                    copyDirectory(oldDir, newDir, null);
                    deleteDir(oldDir);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Returns the file unchanged when it is null or does not exist. Otherwise returns the
         * first free sibling named title_N.ext, counting from 0. With pic.jpg and pic_0.jpg
         * present, pic.jpg becomes pic_1.jpg, and a name without an extension gets no trailing
         * dot. A name written by HIPEncoder.encodeName gets its number inside the encoding, so it
         * still decodes to a readable name.
         */
        public static File newFileName(final File file) {
            File result = file;
            if (file != null && file.exists()) {
                String name = file.getName();
                // A name counts as encoded only when it ends in '~' and re-encoding its decoded
                // form gives the same string back, so a plain name that happens to end in '~' is
                // numbered as plain text.
                boolean encoded = name.endsWith("~")
                        && HIPEncoder.encodeName(HIPEncoder.decodeName(name)).equals(name);
                if (encoded)
                    name = HIPEncoder.decodeName(name);
                // Title and extension come from the decoded name, so the number goes before the
                // real extension.
                String title = getTitle(name);
                String ext = getExt(name);
                final StringBuilder candidate = new StringBuilder();

                int i = 0;
                while (true) {
                    // The builder is cleared on each try so candidates do not pile up; the counter
                    // runs until a name is free, with no upper bound.
                    candidate.setLength(0);
                    candidate.append(title).append("_").append(i);

                    if (ext.length() > 0) {
                        candidate.append(".").append(ext);
                    }
                    // Candidates are siblings of the original, in the same parent folder.
                    result = new File(file.getParent(), encoded
                            ? HIPEncoder.encodeName(candidate.toString()) : candidate.toString());
                    if (!result.exists()) {
                        break;
                    }
                    i++;
                }
            }
            return result;
        }

        /**
         * Moves source to target and returns whether that worked; a missing or unreadable source
         * gives false at once.
         */
        public static boolean renameFile(
                final File source,
                final File target) {
            boolean success = false;
            if ((source.exists()) && (source.canRead())) {
                // Set true before the rename so that a successful rename needs no further step.
                success = true;
                boolean renamed = source.renameTo(target);
                if (!renamed) {
                    try {
                        // The copy counts as done only if copyFile succeeds, the target exists
                        // with at least one byte, and the source is then deleted; if any check
                        // fails the result is false, and a copy already made stays where it is.
                        if ((copyFile(source, target, false))
                                && (target.exists())
                                && (target.length() > 0L)
                                && (source.delete())) {
                            success = true;
                        } else {
                            success = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        success = false;
                    }
                }
            }
            return success;
        }

        /**
         * With keepName false, an existing target is not replaced, because newFileName picks
         * the first free title_N.ext. With true, the target name is used as given.
         */
        public static boolean renameFile(final File source,
                                         final File target, final boolean keepName) {
            File destination = target;

            if (!keepName)
                destination = newFileName(target);
            return renameFile(source, destination);
        }

        /**
         * Splits at the last dot and keeps the dot on the extension: "pic.jpg" gives ["pic",
         * ".jpg"]. No dot, or a dot only at the start such as ".nomedia", gives [name, ""].
         */
        public static String[] splitName(final String name) {
            final String[] parts = new String[2];
            final int i = name.lastIndexOf(".");
            if (i > 0) {
                parts[0] = name.substring(0, i);
                parts[1] = name.substring(i);
            } else {
                parts[0] = name;
                parts[1] = "";
            }
            return parts;
        }
    }

    /**
     * Classifies paths by extension alone; file contents are never read.
     */
    public static class Mime {
        public static String getMimeType(final String path) {
            String ext = "";
            // With no dot, lastIndexOf gives -1 and the whole path becomes the extension, so
            // "README" yields "application/README"; a path ending in '.' leaves ext empty and
            // yields "application/".
            if (path.length() > path.lastIndexOf(".") + 1)
                ext = path.substring(path.lastIndexOf(".") + 1,
                        path.length());
            if (ext.equalsIgnoreCase("jpg")) {
                return "image/*";
            } else if (ext.equalsIgnoreCase("jpeg")) {
                return "image/*";
            } else if (ext.equalsIgnoreCase("png")) {
                return "image/*";
            } else if (ext.equalsIgnoreCase("bmp")) {
                return "image/*";
            } else if (ext.equalsIgnoreCase("mp3")) {
                return "audio/" + ext;
            } else if (ext.equalsIgnoreCase("wav")) {
                return "audio/" + ext;
            } else if (ext.equalsIgnoreCase("midi")) {
                return "audio/" + ext;
            } else if (ext.equalsIgnoreCase("m4a")) {
                return "audio/" + ext;
            } else if (ext.equalsIgnoreCase("aac")) {
                return "audio/" + ext;
            } else if (ext.equalsIgnoreCase("amr")) {
                return "audio/" + ext;
            } else if (ext.equalsIgnoreCase("mp4")) {
                return "video/" + ext;
            } else if (ext.equalsIgnoreCase("3gp")) {
                return "video/" + ext;
            } else if (ext.equalsIgnoreCase("3gpp")) {
                return "video/" + ext;
            } else if (ext.equalsIgnoreCase("mpeg")) {
                return "video/" + ext;
            } else if (ext.equalsIgnoreCase("avi")) {
                return "video/" + ext;
            } else if (ext.equalsIgnoreCase("mkv")) {
                return "video/" + ext;
            } else if (ext.equalsIgnoreCase("wmv")) {
                return "video/" + ext;
            } else if (ext.equalsIgnoreCase("css")) {
                return "text/css";
            } else if (ext.equalsIgnoreCase("js")) {
                return "text/javascript";
            }
            // Anything not listed, including a name with no extension, falls back to an
            // "application/" type.
            return "application/" + ext;
        }

        /**
         * True for mp3, wav, midi, m4a, aac and amr, in any letter case.
         */
        public static boolean isAudio(final String path) {
            return getMimeType(path).startsWith("audio");
        }

        public static boolean isImage(final String path) {
            return getMimeType(path).startsWith("image");
        }

        public static boolean isVideo(final String path) {
            return getMimeType(path).startsWith("video");
        }
    }

    /**
     * Order codes passed to sort; the Asc and Desc pairs are separate codes for the same key.
     */
    public static class Sort {
        public static final int SORT_DATE_ASC = 2;
        public static final int SORT_DATE_DESC = 3;
        public static final int SORT_NAME_ASC = 0;
        public static final int SORT_NAME_DESC = 1;
        public static final int SORT_SIZE_ASC = 4;
        public static final int SORT_SIZE_DESC = 5;
        public static final int SORT_TYPE_ASC = 6;
        public static final int SORT_TYPE_DESC = 7;

        /**
         * Sorts the given array in place and returns that same array. An unknown order code falls
         * back to name ascending.
         */
        public static File[] sort(final File[] files, final int order) {
            switch (order) {
                case SORT_NAME_ASC:
                    return sortFileByNameAsc(files);

                case SORT_NAME_DESC:
                    return sortFileByNameDesc(files);

                case SORT_DATE_ASC:
                    return sortFileByDateAsc(files);

                case SORT_DATE_DESC:
                    return sortFileByDateDesc(files);

                case SORT_SIZE_ASC:
                    return sortFileBySizeAsc(files);

                case SORT_SIZE_DESC:
                    return sortFileBySizeDesc(files);
                case SORT_TYPE_ASC:
                    return sortByTypeAsc(files);
                case SORT_TYPE_DESC:
                    return sortByTypeDesc(files);
                default:
                    return sortFileByNameAsc(files);
            }
        }

        /*
		 * Sort by type Asc
		 */
        static File[] sortByTypeAsc(final File[] files) {
            // Folders come before files; within each group, entries are ordered by extension
            // ignoring case. [b.txt, photos, a.jpg] gives [photos, a.jpg, b.txt]. Arrays.sort on
            // objects is stable, so entries with equal keys keep their input order.
            Arrays.sort(files, new Comparator() {
                public int compare(final Object lhs,
                                   final Object rhs) {
                    final File file1 = (File) lhs;
                    final File file2 = (File) rhs;
                    int i = 0;
                    final String ext1 = IO.getExt(file1.getName());
                    final String ext2 = IO.getExt(file2.getName());
                    if (file1.isDirectory()) {
                        i += -1;
                    }
                    if (file2.isDirectory()) {
                        i += 1;
                    }
                    // i is 0 only when both entries are folders or both are files, so the
                    // extension decides only inside a group.
                    if (i == 0) {
                        if (ext1.compareToIgnoreCase(ext2) > 0) {
                            i += 1;
                        } else if (ext1.compareToIgnoreCase(ext2) < 0) {
                            i += -1;
                        } else {
                            i = i + 0;
                        }
                    }
                    return i;
                }
            });
            return files;
        }

        /*
             * Sort by type desc
             */
        static File[] sortByTypeDesc(final File[] files) {
            // Mirror of sortByTypeAsc: files come before folders and extensions run from Z to A.
            // [photos, a.jpg, b.txt] gives [b.txt, a.jpg, photos].
            Arrays.sort(files, new Comparator() {
                public int compare(final Object lhs,
                                   final Object rhs) {
                    final File file1 = (File) lhs;
                    final File file2 = (File) rhs;
                    int i = 0;
                    final String ext1 = IO.getExt(file1.getName());
                    final String ext2 = IO.getExt(file2.getName());
                    if (file1.isDirectory()) {
                        i += 1;
                    }
                    if (file2.isDirectory()) {
                        i -= 1;
                    }
                    // A smaller ext1 adds 1, pushing file1 later, which makes the extension order
                    // descending.
                    if (i == 0) {
                        if (ext1.compareToIgnoreCase(ext2) <= 0) {
                            if (ext1.compareToIgnoreCase(ext2) < 0) {
                                i += 1;
                            } else
                                i = i + 0;
                        } else
                            i -= 1;
                    }
                    return i;
                }
            });
            return files;
        }

	        /*
	         * Sort with files before folders, names in descending order
	         */

        static File[] sortByTypeFileFirst(final File[] files) {
            // A negative result puts file1 first, which here happens when file2 is a
            // directory. So files precede folders, and names are compared in swapped order to run
            // descending.
            Arrays.sort(files, new Comparator() {
                public int compare(final Object lhs,
                                   final Object rhs) {
                    final File file1 = (File) lhs;
                    final File file2 = (File) rhs;
                    int i = 0;
                    if (file2.isDirectory()) {
                        i += -1;
                    }
                    if (file1.isDirectory()) {
                        i += 1;
                    }
                    if (i == 0) {
                        if (file2.getName().compareToIgnoreCase(
                                file1.getName()) > 0) {
                            i += 1;
                        } else if (file2.getName().compareToIgnoreCase(
                                file1.getName()) < 0) {
                            i += -1;
                        } else {
                            i = i + 0;
                        }
                    }
                    return i;
                }
            });
            return files;
        }

		        /*
		         * Sort with folders first, then by name
		         */

        static File[] sortByTypeFolderFirst(final File[] files) {
            // A negative result puts file1 first, which happens when only file1 is a folder. Names
            // equal apart from case keep their input order, as Arrays.sort on objects is stable.
            Arrays.sort(files, new Comparator() {
                public int compare(final Object lhs,
                                   final Object rhs) {
                    final File file1 = (File) lhs;
                    final File file2 = (File) rhs;
                    int i = 0;
                    if (file1.isDirectory()) {
                        i += -1;
                    }
                    if (file2.isDirectory()) {
                        i += 1;
                    }
                    // Both entries are folders, or both are files, so the case-insensitive name
                    // decides in ascending order.
                    if (i == 0) {
                        if (file1.getName().compareToIgnoreCase(
                                file2.getName()) > 0) {
                            i += 1;
                        } else if (file1.getName().compareToIgnoreCase(
                                file2.getName()) < 0) {
                            i += -1;
                        } else {
                            i = i + 0;
                        }
                    }
                    return i;
                }
            });
            return files;
        }

        /*
		 * Sort files by last modified date, oldest first
		 */

        static File[] sortFileByDateAsc(final File[] files) {
            // Long.compareTo gives the sign without subtracting, so large timestamps cannot
            // overflow an int. A missing file reports lastModified 0 and sorts first.
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File file1, File file2) {
                    final Long date1 = new Long(file1.lastModified());
                    final Long date2 = new Long(file2.lastModified());
                    return date1.compareTo(date2);
                }
            });

            return files;
        }

        /*
		 * Sort files by last modified date, newest first
		 */

        static File[] sortFileByDateDesc(final File[] files) {
            // Newest first: the operands are swapped, so the later timestamp sorts earlier.
            Arrays.sort(files, new Comparator() {
                public int compare(final Object lhs,
                                   final Object rhs) {
                    // rhs is read first on purpose; swapping the reads back would turn this into
                    // oldest first.
                    final Long date1 = new Long(
                            ((File) rhs).lastModified());
                    final Long date2 = new Long(
                            ((File) lhs).lastModified());
                    return date1.compareTo(date2);
                }

            });
            return files;
        }

        /*
		 * Sort by Name
		 */
        static File[] sortFileByNameAsc(final File[] files) {
            // Case-insensitive, so "apple", "Banana", "cherry" stay in that order rather than
            // having the capital letter first.
            Arrays.sort(files, new Comparator() {
                public int compare(final Object lhs,
                                   final Object rhs) {
                    final File file1 = (File) lhs;
                    final File file2 = (File) rhs;

                    if (file1.getName().compareToIgnoreCase(
                            file2.getName()) < 0)
                        return -1;

                    if (file1.getName().compareToIgnoreCase(
                            file2.getName()) > 0)
                        return 1;

                    return 0;
                }
            });
            return files;
        }

        /*
	     * Sort by Name desc
	     */
        static File[] sortFileByNameDesc(final File[] files) {
            // Signs inverted from sortFileByNameAsc, giving Z to A ignoring case; equal names keep
            // their input order.
            Arrays.sort(files, new Comparator() {
                public int compare(final Object lhs,
                                   final Object rhs) {
                    final File file1 = (File) lhs;
                    final File file2 = (File) rhs;
                    if (file1.getName().compareToIgnoreCase(
                            file2.getName()) < 0)
                        return 1;
                    if (file1.getName().compareToIgnoreCase(
                            file2.getName()) > 0)
                        return -1;
                    return 0;
                }
            });
            return files;
        }

        /*
	         * Sort files by Size
	         */
        static File[] sortFileBySizeAsc(final File[] files) {
            // Smallest first by File.length, which reports 0 for a missing file.
            Arrays.sort(files, new Comparator() {
                public int compare(final Object lhs,
                                   final Object rhs) {
                    // Boxed into Long for compareTo, which avoids the int overflow that
                    // subtracting two lengths could cause.
                    final Long size1 = new Long(((File) lhs).length());
                    final Long size2 = new Long(((File) rhs).length());
                    return size1.compareTo(size2);
                }
            });
            return files;
        }

        /*
         * Sort files by Size
         */
        static File[] sortFileBySizeDesc(final File[] files) {
            // Largest first: the lengths are taken in swapped order before compareTo.
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File file1, File file2) {
                    final Long size1 = new Long(file2.length());
                    final Long size2 = new Long(file1.length());
                    return size1.compareTo(size2);
                }
            });
            return files;
        }

    }

}
