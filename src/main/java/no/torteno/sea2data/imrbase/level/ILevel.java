/*
 * A named level that holds fields and nested child levels; name lookups check this level first,
 * then descend through its children via ILevelProvider.
 */
package no.torteno.sea2data.imrbase.level;

import java.util.List;

    public interface ILevel extends ILevelProvider {
        String getLevelDescription();
        String getLevelName();
        List<String> getLevelNames();
        ILevel getLevelByName(String level);
        Boolean isTestLevel();
        IField getField(String fieldName);
        List<IField> getLevelFields();
        /**
         * Matches its own name before searching children, so a parent and child sharing a name
         * resolve to the parent.
         */
        default ILevel findDescendentLevel(String level) {
            if (getLevelName().equals(level)) return this;
            return ILevelProvider.super.findDescendentLevel(level);
        }
        /**
         * Returns an empty string, not null, for an unknown field.
         */
        default String getFieldDescr(String field) {
            IField f = getField(field);
            if (f==null) return "";
            return f.getFieldDescription();
        }
}
