/*
 * Static helpers: a "key=value;key=value" codec over Hashtable, file extension lookup, path
 * conversion to and from a form relative to a base through java.net.URI, and an in-place sort that
 * orders numbered names numerically.
 */
package org.dorrotia.app.etc;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

public class Utilz{

    /**
     * Splits on ";" and then on "=": "a=1;b=2" gives {a=1, b=2}. A pair with no value such as "c"
     * or "c=" is dropped, "a=b=c" keeps only "b", and a repeated key keeps its last value. Null
     * gives an empty table.
     */
    public static Hashtable<String,String> parseString(String str){
        Hashtable<String,String> ht = new Hashtable();
        if(str!=null){
            for(String pair: str.split(";")){
                String[] item = pair.split("=");
                if(item.length>1)
                    ht.put(item[0],item[1]);
            }
        }
        return ht;
    }

    /**
     * Pairs come out in Hashtable iteration order, and a value holding ";" or "=" will not parse
     * back unchanged.
     */
    public static String getString(Hashtable<String,String> ht){
        String str="";
        for(String key: ht.keySet()){
            if(str.length()>0)
                str+=";";
            str+=key +"=";
            str+=ht.get(key);
        }
        return str;
    }

    public static String getFileExtension(File f) {
        String ext = "";
        String s = f.getName();
        // The last dot counts: "Map.Data.SHP" gives "shp", while ".hidden" and "name." give ""
        // because the dot must be neither first nor last.
        int i = s.lastIndexOf('.');
        if (i > 0 && i < s.length() - 1) {
            ext = s.substring(i + 1).toLowerCase();
        }
        return ext;
    }

    public static String toRelative(String path, String absolutePath){
        try{
            // URI.relativize returns the target unchanged when it is not under the base, so a file
            // outside path comes back as its absolute path, never with "..". For example, "/prj"
            // and "/prj/maps/a.shp" give "maps/a.shp".
            return new File(path).toURI().relativize(new File(absolutePath).toURI()).getPath();
        } catch(Exception e){
            return absolutePath;
        }
    }

    public static String fromRelative(String path, String localPath){
        try{
            // A base that names a file rather than a directory has its last segment replaced. A
            // localPath that URI cannot parse, such as one with spaces, reaches the catch and is
            // returned as given.
            return new File(path).toURI().resolve(localPath).getPath();
        } catch(Exception e){
            return localPath;
        }
    }
    
    /**
     * Sorts in place. When both items contain "#" with the same text before it, ignoring case, and
     * the text after the first "#" is an integer, they compare numerically, so "Run#9" comes before
     * "Run#10". Otherwise they compare as text, ignoring case.
     */
    public static void sort(ArrayList list){

        Collections.sort(list, (Object o1, Object o2) -> {
            int pos1 = o1.toString().indexOf("#");
            int pos2 = o2.toString().indexOf("#");
            // If either suffix is not an integer, such as "Run#a", the parse fails and the pair
            // falls back to text order.
            if (pos1>=0 && pos2>=0 && o1.toString().substring(0, pos1).equalsIgnoreCase(o2.toString().substring(0, pos2))) {
                try {
                    Integer v1 = Integer.parseInt(o1.toString().substring(pos1 + 1));
                    Integer v2 = Integer.parseInt(o2.toString().substring(pos2 + 1));
                    return v1.compareTo(v2);
                } catch (Exception e) {
                }
            }
            return o1.toString().compareToIgnoreCase(o2.toString());
        });
    }
}
