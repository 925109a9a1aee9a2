/*
 * Subclass of CollageSource that adds only a public no-argument constructor.
 */
package app.photoframe;

import app.collage.CollageSource;

public class PhotoEditorBase extends CollageSource {
    public PhotoEditorBase() {
    }
}
