/*
 * Orders TVFile entries: drives first, then directories before files, then by name ignoring case
 * through toUpperCase. Two drives, two directories or two files are ordered by name; "Apps" comes
 * before "readme" because "APPS" sorts before "README".
 */
package com.ixnevan.remotecontrollib.filehandler;

import com.ixnevan.teamviewerlib.filetransfer.TVFile;

import java.util.Comparator;

public class TVFileComparator
        implements Comparator {
    public int compareTVFiles(TVFile first, TVFile second) {
        int res = -1;
        // The same reference, including two nulls, gives 0 before any getter runs.
        if (first == second) res = 0;
        else if ((first.getType() == TVFile.FileType.Drive) && (second.getType() != TVFile.FileType.Drive)) res = -1;
        else if ((first.getType() != TVFile.FileType.Drive) && (second.getType() == TVFile.FileType.Drive)) res = 1;
        else if ((first.getType() == TVFile.FileType.Directory) && (second.getType() == TVFile.FileType.File)) res = -1;
        else if ((first.getType() == TVFile.FileType.File) && (second.getType() == TVFile.FileType.Directory)) res = 1;
        else {
            res = first.getName().toUpperCase().compareTo(second.getName().toUpperCase());
        }
        return res;
    }

    @Override
    public int compare(Object first, Object second) {

        // Any element that is not a TVFile makes the cast throw ClassCastException.
        return compareTVFiles((TVFile) first, (TVFile) second);
    }
}
