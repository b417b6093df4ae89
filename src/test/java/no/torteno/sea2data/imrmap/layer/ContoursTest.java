/*
 * Checks that Contours reads coast lines and depth contours from the directory named by the
 * "workspace" system property. The first two tests use the example workspace, and the third uses a
 * temporary workspace that holds only one coast file.
 */
package no.torteno.sea2data.imrmap.layer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.vividsolutions.jts.geom.Coordinate;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ContoursTest {

    @BeforeAll
    static void workspace() {
        // A relative path, resolved against the working directory; the third test overrides it and
        // then calls this method to restore it.
        System.setProperty("workspace", "example/workspace");
    }

    @Test
    void coastIsReadLonFirstAndShortSegmentsDropped() {
        List<List<Coordinate>> coast = Contours.getCoast("Europe1");
        assertEquals(2, coast.size());
        assertEquals(new Coordinate(11.0, 59.0), coast.get(0).get(0));
        assertEquals(5, coast.get(1).size());
        // A region with no coast data yields null, not an empty list.
        assertNull(Contours.getCoast("Africa"));
    }

    @Test
    void depthsAreReadLatFirstIntoTheirBuckets() {
        Map<Integer, List<List<Coordinate>>> depths = Contours.getDepths();
        // Ten depth keys exist even though some, such as 100 below, hold no lines.
        assertEquals(10, depths.size());
        assertEquals(new Coordinate(4.0, 58.0), depths.get(200).get(0).get(0));
        assertEquals(1, depths.get(500).size());
        assertEquals(1, depths.get(1000).size());
        assertEquals(0, depths.get(100).size());
        // Key 0 of the combined contours holds two lines, the same count as the Europe1 coast
        // above.
        assertEquals(2, Contours.getContours().get(0).size());
    }

    @Test
    void withoutDepthsTheContoursHoldTheCoast(@TempDir Path root) throws Exception {
        Files.createDirectories(root.resolve("map/coast"));
        Files.copy(Path.of("example/workspace/map/coast/Europe1.dat"), root.resolve("map/coast/Europe1.dat"));
        System.setProperty("workspace", root.toString());
        try {
            // With only the coast file present, key 0 is the sole entry.
            assertEquals(Set.of(0), Contours.getContours().keySet());
        } finally {
            workspace();
        }
    }
}
