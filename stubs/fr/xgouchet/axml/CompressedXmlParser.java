// Stand-in for fr.xgouchet.axml's CompressedXmlParser (not on Maven Central): net.dongliu's
// apk-parser reads the binary (compiled) Android XML and writes it out as XML text, from which a
// namespace-aware DOM is built.
package fr.xgouchet.axml;

import net.dongliu.apk.parser.parser.BinaryXmlParser;
import net.dongliu.apk.parser.parser.XmlTranslator;
import net.dongliu.apk.parser.struct.resource.ResourceTable;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.nio.ByteBuffer;

import javax.xml.parsers.DocumentBuilderFactory;

public class CompressedXmlParser {
    public Document parseDOM(byte[] binaryXml) throws Exception {
        XmlTranslator translator = new XmlTranslator();
        BinaryXmlParser parser = new BinaryXmlParser(ByteBuffer.wrap(binaryXml), new ResourceTable());
        parser.setXmlStreamer(translator);
        parser.parse();

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new InputSource(new StringReader(translator.getXml())));
    }
}
