/*
 * An empty type in the Model package; it has no fields or methods.
 */
package games.bazar.teerbazaronline.Model;

public class TimeSlots {
}
