package colorpicker;

/**
 * Where ColorPickerDialog sends the picked colour: the collage screen's
 * CollageActivity.BackgroundColorClick.ColorChosenCallback, through which it reaches the collage view.
 */
public interface CollageCallback {
}
