/*
 * Process-wide static lists for the stock catalogue. StockAdapter reads backgroundUrls by grid
 * position, so this list must match the thumbnail list that adapter was given.
 */
package com.photostock.api;

import java.util.ArrayList;

/**
 * The stock catalogue's current list, index for index: previewUrls are the thumbnails the grid
 * shows, backgroundUrls the pictures a tap downloads.
 */
public class StockPhotoData {
    public static ArrayList<String> previewUrls = new ArrayList<>();
    public static ArrayList<String> backgroundUrls = new ArrayList<>();
}
