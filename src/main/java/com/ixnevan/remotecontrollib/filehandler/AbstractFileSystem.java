/*
 * Base for file-system types in which every operation has a do-nothing default: false, null, an
 * empty string or no action at all. A subclass overrides only what it supports. The one piece of
 * real state is the list of path parts, which is kept by reference.
 */
package com.ixnevan.remotecontrollib.filehandler;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractFileSystem {
    private ArrayList pathParts = new ArrayList();

    /**
     * Follows getCurrentPath, so overriding that method changes the display path too, unless this
     * method is overridden as well.
     */
    public String getDisplayPath() {
        return getCurrentPath();
    }

    public String getRealPath(String filename) {
        return null;
    }

    public boolean isReady() {
        return false;
    }

    public String getCurrentPath() {
        return "";
    }

    public String getParentPath(String path) {
        return "";
    }

    public void listFilesAsync(String path, ListingCallback callback) {
    }

    public List listFiles2(String path) {
        return null;
    }

    public void onPathChanged(String path) {
    }

    public void onClose() {
    }

    public void onFileSelected(String selectedFileAbsolutePath) {
    }

    public boolean copyFile(String filePathFrom, String filePathTo) {
        return false;
    }

    public boolean moveFile(String filePathFrom, String filePathTo) {
        return false;
    }

    public boolean deleteFile(String filePath) {
        return false;
    }

    public boolean isBusy() {
        return false;
    }

    /**
     * Returns the stored list itself, so changes made by the caller change this object's state.
     */
    public ArrayList getPathParts() {
        return pathParts;
    }

    /**
     * Stores the caller's list by reference; later changes to that list show up here.
     */
    public void setPathParts(ArrayList parts) {
        pathParts = parts;
    }

    /**
     * Replaces the list instead of emptying it, so a list handed out earlier by getPathParts keeps
     * its items.
     */
    public void clearPathParts() {
        pathParts = new ArrayList();
    }
}
