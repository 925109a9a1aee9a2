/*
 * Process-wide static lists that PixabayResponseListener refills and PixabayAdapter reads. Both
 * must have equal length for a tap to find its picture.
 */
package com.photostock.api;

import java.util.ArrayList;

/**
 * The photo search's current results, index for index: previewUrls holds the preview addresses the
 * grid shows, largeImageUrls the full-size addresses a tap downloads.
 */
public class PixabayPhotoData {
    public static ArrayList<String> previewUrls = new ArrayList<>();
    public static ArrayList<String> largeImageUrls = new ArrayList<>();
}
