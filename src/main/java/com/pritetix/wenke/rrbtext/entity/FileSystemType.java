/*
 * Five file kinds; getFileTypeByOrdinal maps 0 to 4 onto them and any other number to photo.
 */
package com.pritetix.wenke.rrbtext.entity;

public enum FileSystemType {
    photo,music,video,text,other;

    public static FileSystemType getFileTypeByOrdinal(int ordinal){
        for (FileSystemType type : FileSystemType.values()) {
            if(type.ordinal()==ordinal)
                return type;
        }
        return photo;
    }

}
