/*
 * Describes one field of a level: its names, description, data and display units, owning level and
 * whether it is viewable.
 */
package no.torteno.sea2data.imrbase.level;

public interface IField {
    String getFieldDescription();
    String getFieldName();
    String getLevelFieldName();
    String getLevelLetterFieldName();
    ILevel getLevel();
    String getDataUnit();
    String getDisplayUnit();
    Boolean isViewable();
}
