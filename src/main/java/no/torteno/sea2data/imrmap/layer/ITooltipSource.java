/*
 * Implemented by objects that supply their own tooltip text.
 */
package no.torteno.sea2data.imrmap.layer;

public interface ITooltipSource {
    String getTooltip();
}
