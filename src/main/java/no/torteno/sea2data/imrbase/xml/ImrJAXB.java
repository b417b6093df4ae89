/*
 * Converts bound objects to and from XML strings with one JAXBContext and a single reused
 * Marshaller and Unmarshaller. Both constructors end in the context-based one, which creates the
 * pair and sets UTF-8 encoding and formatted output; setFormattedOutput can change formatting on
 * the shared marshaller later. Each checked JAXBException is rethrown as a RuntimeException, and
 * null input to marshal or unmarshal gives null back.
 */
package no.torteno.sea2data.imrbase.xml;

import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 * JAXB helper class.
 * Initialize with classes to be bound.
 * Only one Marshaller and one Unmarshaller for reuse.
 * UTF-8 encoding by default.
 * Pretty output by default.
 */
public final class ImrJAXB {

    JAXBContext context;
    Marshaller marshaller;
    Unmarshaller unmarshaller;

    public ImrJAXB(Class... classesToBeBound) {
        this(createContext(classesToBeBound));
    }

    /**
     * Properties are set on the marshaller once, so they apply to every later marshal call through
     * this instance.
     */
    public ImrJAXB(JAXBContext context) {
        try {

            this.context = context;
            this.unmarshaller = this.context.createUnmarshaller();
            this.marshaller = this.context.createMarshaller();
            this.marshaller.setProperty(Marshaller.JAXB_ENCODING, StandardCharsets.UTF_8.name());
            setFormattedOutput(true);

        } catch (JAXBException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Set to TRUE for pretty XML-output.
     * @param value
     */
    public void setFormattedOutput(boolean value) {
        try {
            this.marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, value);
        } catch (JAXBException ex) {
            throw new RuntimeException(ex);
        }
    }

    public static JAXBContext createContext(Class... classesToBeBound) {
        try {
            return JAXBContext.newInstance(classesToBeBound);
        } catch (JAXBException ex) {
            throw new RuntimeException(ex);
        }

    }

    /**
     * The cast is unchecked: a result of another type fails with ClassCastException only where the
     * caller assigns it.
     */
    @SuppressWarnings("unchecked")
    public <T> T unmarshal(String data) {
        if (data == null) {
            return null;
        }
        try {
            return (T) this.unmarshaller.unmarshal(new StringReader(data));
        } catch (JAXBException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Output is collected in a StringWriter, so the result is characters; the UTF-8 setting
     * appears in the XML declaration rather than as bytes.
     */
    public String marshal(Object root) {
        if (root == null) {
            return null;
        }
        try {
            StringWriter sw = new StringWriter();
            this.marshaller.marshal(root, sw);
            return sw.toString();
        } catch (JAXBException ex) {
            throw new RuntimeException(ex);
        }
    }

}
