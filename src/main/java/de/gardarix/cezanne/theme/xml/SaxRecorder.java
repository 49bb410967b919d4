/*
 * Captures SAX start-element, character and end-element callbacks as event objects in arrival
 * order. replay() later sends them to any ContentHandler in that same order. Each event copies the
 * data it needs when it is created, because SAX parsers may reuse their character buffers and
 * Attributes objects after the callback returns.
 */
package de.gardarix.cezanne.theme.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * A helper class to record SAX events, such that they can be replayed to another handler.
 * 
 * It records the following callbacks:
 * 
 *   - void startElement(String, String, String, Attributes);
 *   - void characters(char[], int, int);
 *   - void endElement(String, String, String);
 */
public class SaxRecorder {
	
	/**
	 * Kept in arrival order, so replaying rebuilds the same nesting of start and end elements.
	 */
	protected List<SaxEvent> events = new ArrayList<>();
	
	public void addCharacters(char[] ch, int start, int length) {
		events.add(new CharactersEvent(ch, start, length));
	}

	public void addStartElement(String namespaceURI, String localName, String qName, Attributes attributes) {
		events.add(new StartElementEvent(namespaceURI, localName, qName, attributes));
	}

	public void addEndElement(String namespaceURI, String localName, String qName) {
		events.add(new EndElementEvent(namespaceURI, localName, qName));
	}
	

	/**
	 * Forwards the recorded events to the provided handler.
	 */
	public void replay(ContentHandler handler) throws SAXException {
		// Events are replayed in list order, so any change made through getEvents() affects the
		// next replay.
		for (SaxEvent event : events) {
			event.replay(handler);
		}
	}

	
	/**
	 * @return The recorded events (as SaxEvent objects). The list is mutable and can be manipulated.
	 */
	public List<SaxEvent> getEvents() {
		// Returns the live list rather than a copy, so callers can insert, remove or reorder
		// events before replaying.
		return events;
	}

	public interface SaxEvent {

		void replay(ContentHandler handler) throws SAXException;

	}


	public static class CharactersEvent implements SaxEvent {

		protected char[] chars;

		public CharactersEvent(char[] ch, int start, int length) {			
			// Keeps only the range start to start + length, because the parser may overwrite its
			// buffer once the callback returns.
			this.chars = new char[length];
			System.arraycopy(ch, start, this.chars, 0, length);
		}

		@Override
		public void replay(ContentHandler handler) throws SAXException {
			// Sends the whole private copy, which always starts at offset 0.
			handler.characters(chars, 0, chars.length);
		}

	}


	public static class StartElementEvent implements SaxEvent {

		protected String uri;
		protected String localName;
		protected String qName;

		protected CopiedAttributes attributes;

		public StartElementEvent(String uri, String localName, String qName, Attributes attributes) {
			super();
			this.uri = uri;
			this.localName = localName;
			this.qName = qName;

			// Copies the attributes, because a parser may reuse the Attributes instance for later
			// elements.
			this.attributes = new CopiedAttributes(attributes);
		}

		@Override
		public void replay(ContentHandler handler) throws SAXException {
			handler.startElement(uri, localName, qName, attributes);
		}

		public CopiedAttributes getAttributes() {
			return attributes;
		}

	}

	public static class CopiedAttributes extends AttributesImpl {

		public CopiedAttributes(Attributes attributes) {
			super();

			// Copies each attribute index with its URI, local name, qualified name, type and
			// value.
			for (int i = 0; i < attributes.getLength(); i++) {
				super.addAttribute(
						attributes.getURI(i), 
						attributes.getLocalName(i),
						attributes.getQName(i), 
						attributes.getType(i), 
						attributes.getValue(i)
						);
			}
		}

	}


	public static class EndElementEvent implements SaxEvent {

		protected String uri;
		protected String localName;
		protected String qName;

		public EndElementEvent(String uri, String localName, String qName) {
			super();
			this.uri = uri;
			this.localName = localName;
			this.qName = qName;
		}

		@Override
		public void replay(ContentHandler handler) throws SAXException {
			handler.endElement(uri, localName, qName);
		}

	}

}
