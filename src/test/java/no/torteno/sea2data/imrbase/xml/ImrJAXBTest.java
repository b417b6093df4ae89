/*
 * Marshals a JAXB root element class with ImrJAXB and reads it back, checking that both fields
 * survive and that null maps to null both ways.
 */
package no.torteno.sea2data.imrbase.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.xml.bind.annotation.XmlRootElement;

import org.junit.jupiter.api.Test;

class ImrJAXBTest {

    @XmlRootElement
    public static class Station {
        public String name;
        public int depth;
    }

    @Test
    void marshalThenUnmarshalGivesBackTheValues() {
        ImrJAXB jaxb = new ImrJAXB(Station.class);
        Station s = new Station();
        s.name = "Skrova";
        s.depth = 250;
        Station back = jaxb.unmarshal(jaxb.marshal(s));
        assertEquals("Skrova", back.name);
        assertEquals(250, back.depth);
        assertNull(jaxb.marshal(null));
        assertNull(jaxb.unmarshal(null));
    }
}
