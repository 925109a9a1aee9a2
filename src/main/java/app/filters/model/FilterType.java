/*
 * A plain enum with no fields. Because its order follows FilterConstants, adding or moving an
 * entry means making the same change there.
 */
package app.filters.model;

/**
 * The filters of the editor's filter strip, in FilterConstants order (the first, "ORIGINAL", is a
 * neutral white balance).
 */
public enum FilterType {
    WHITE_BALANCE,
    I_1977,
    I_AMARO,
    I_BRANNAN,
    I_EARLYBIRD,
    I_HEFE,
    I_HUDSON,
    I_INKWELL,
    I_LOMO,
    I_LORDKELVIN,
    I_NASHVILLE,
    I_RISE,
    I_SIERRA,
    I_SUTRO,
    I_TOASTER,
    I_VALENCIA,
    I_XPROII,
    MONOCHROME,
    VIGNETTE,
    GRAYSCALE,
    SEPIA
}
