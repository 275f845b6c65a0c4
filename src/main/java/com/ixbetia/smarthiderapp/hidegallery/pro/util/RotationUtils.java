/*
 * Keeps per-file rotation angles for a folder in a hidden text file at <folder>/.thumbs/.rotate,
 * one name:rotation line per file. readRotationFile() parses that file into a map and returns null
 * on any error, including a missing file. writeToRotationFile() turns a map back into lines with
 * mapToString() and hands them to FileUtilsAct.writeStringToFile, appending or replacing as asked.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.util;

import com.ixbetia.smarthiderapp.hidegallery.pro.fileutils.FileUtilsAct;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class RotationUtils {
    public static HashMap readRotationFile(String filePath){
        try {
            System.out.println("loduuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuu"+filePath);
            final HashMap<String,Integer> rotateFiles = new HashMap<String,Integer>();
            // File(parent, "/.thumbs/.rotate") still resolves under filePath, so this is the same
            // file the writer names without the leading slash.
            final File file = new File(filePath, "/.thumbs/.rotate");
            FileInputStream fs= new FileInputStream(file);
            BufferedReader reader= new BufferedReader(new InputStreamReader(fs));
            String line;
            while ((line = reader.readLine()) != null) {
            System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~>>>>>>>>>>>>bc"+line);
             // Each line must be name:integer, so "IMG1.jpg:90" maps IMG1.jpg to 90. A line with
             // no colon, or with a non-integer second field, makes the whole read return null. A
             // name seen twice keeps its last value, so appended entries override earlier ones.
             final String [] nameAndRotation=line.split(":");
                 rotateFiles.put(nameAndRotation[0],Integer.parseInt(nameAndRotation[1]));
            }

            fs.close();
            return rotateFiles;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~>>>>>>>>>>>>>>>>>>alllllllllllllllllllllllllllll");

            return null;
        }
    }

    private static String mapToString(HashMap<String,Integer> map){
        final StringBuilder stringBuilder = new StringBuilder();
        Set keys = map.keySet();
        for (Iterator i = keys.iterator(); i.hasNext(); ) {
            String key = (String) i.next();
            // Values are written as decimal text; the order is the HashMap's iteration order,
            // which the reader does not depend on.
            String value = map.get(key)+"";
            stringBuilder.append((key) + ":" + (value));
            stringBuilder.append("\n");
        }
        return stringBuilder.toString();
    }

    /**
     * Synchronized on the class, so concurrent writers do not interleave their output in the file.
     */
    public static synchronized void writeToRotationFile(String filePath,HashMap<String,Integer> map,boolean append){
        System.out.println("LODU aaavyu k nahi???????????????????1111111111111");


        System.out.println("~~~~~~~ala bc ahiya ave 6e k nahi???????????????????????????");
        // An empty map writes nothing, so it cannot clear an existing file.
        if(map.size()>0) {
            final File file = new File(filePath, ".thumbs/.rotate");
            // Creates .thumbs first so the write has a parent directory.
            file.getParentFile().mkdirs();
            FileUtilsAct.writeStringToFile(mapToString(map), file, append);
        }
    }
}
