/*
 * Supplies child levels and a depth-first, first-match search over them.
 */
package no.torteno.sea2data.imrbase.level;

import java.util.List;

public interface ILevelProvider {
    List<ILevel> getLevels();
    /**
     * Children are tried in getLevels order; null when nothing matches.
     */
    default ILevel findDescendentLevel(String level) {
        for (ILevel lv : getLevels()) {
            ILevel res = lv.findDescendentLevel(level);
            if (res!=null) return res;
        }
        return null;
    }
}
