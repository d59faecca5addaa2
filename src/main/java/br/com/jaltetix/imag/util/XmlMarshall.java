/*
 * Converts between XML and Java objects with JAXB. The static methods are tied to Configuration:
 * one reads a Configuration from a file, and the other writes it to a file and then echoes it to
 * standard output. The instance methods unmarshal into the class passed to the constructor. Three
 * of them first attach an XSD schema so that the document is validated while it is read. Failures
 * are logged and rethrown as the project's InvalidProductException or
 * ConfiguracaoInvalidaException.
 */
package br.com.jaltetix.imag.util;

import br.com.jaltetix.imag.exceptions.ConfiguracaoInvalidaException;
import br.com.jaltetix.imag.exceptions.InvalidProductException;
import br.com.jaltetix.imag.rasteabilidade.config.Configuration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.SAXException;

public final class XmlMarshall<T>
{
	private static final Logger LOGGER = LogManager.getLogger(XmlMarshall.class.getName());
	
	/**
	 * Target class for every instance unmarshaller. It seeds JAXBContext.newInstance, and the
	 * result is cast to T.
	 */
	private Class<T> type;
	
	public XmlMarshall(Class<T> type)
	{
		super();
		this.type = type;
	}

	public XmlMarshall(Class<T> type, File xmlFile) throws InvalidProductException
	{
		super();
		this.type = type;
		// Runs the static Configuration reader whatever T is, so a file JAXB cannot read makes
		// construction fail with InvalidProductException.
		unmarshaller(xmlFile);
	}

	/**
	 * Converte o xml em um objeto configuracao.
	 * @param xmlFile
	 *            : arquivo xml.
	 * @return Configuration : retorna o objeto com os dados do xml.
	 * @throws InvalidProductException
	 */
	public static Configuration unmarshaller(File xmlFile) throws InvalidProductException
	{
		try {
			// criação do objeto JAXBContext
			JAXBContext context = JAXBContext.newInstance(Configuration.class);
			// criação do objeto Unmarshaller
			Unmarshaller unmarshaller = context.createUnmarshaller();

			// conversao do xml em objeto
			return (Configuration) unmarshaller.unmarshal(xmlFile);

		} catch (JAXBException e) {
			LOGGER.error(e);
			// The JAXBException is only logged here; the thrown exception carries a message but
			// not the cause.
			throw new InvalidProductException("Nao foi possivel realizar a conversao do XML para objeto!");
		}
	}

	/**
	 * Converte o Objeto de configuracao em um xml.
	 * @param configuration
	 * @param xmlFile
	 * @throws InvalidProductException
	 */
	public static void marshall(Configuration configuration, File xmlFile) throws InvalidProductException
	{

		try {
			// criação do objeto JAXBContext
			JAXBContext context = JAXBContext.newInstance(Configuration.class);
			// criação do objeto Marshaller
			Marshaller marshaller = context.createMarshaller();
			// Makes the marshaller write indented, line-broken XML instead of a single line.
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

			// conversao e gravação do objeto no arquivo, depois exibição na tela
			try (FileOutputStream arquivo = new FileOutputStream(xmlFile)) {
				// FileOutputStream truncates an existing file. The try-with-resources closes the
				// stream before the console copy is written.
				marshaller.marshal(configuration, arquivo);
			}
			// Runs after the file is already written, so a failure here can throw even though the
			// file exists.
			marshaller.marshal(configuration, System.out);
		} catch (JAXBException e) {
			LOGGER.error(e);
			throw new InvalidProductException("Nao foi possivel realizar a do objeto para XML!");
		}
		catch (IOException e) {
			// Reached when the file cannot be opened, written or closed.
			LOGGER.error(e);
			throw new InvalidProductException("Nao foi possivel gravar o XML no arquivo!");
		}
	}

	/**
	 * Reads from the URL without schema validation, unlike the other instance overloads.
	 */
	public T unmarshaller(String arquivoProduto, URL xmlUrl) throws ConfiguracaoInvalidaException
	{
		LOGGER.info("Iniciando leitura e validacao do schema do XML!");
		try {
			// criação do objeto JAXBContext
			JAXBContext context = JAXBContext.newInstance(type);
			// criação do objeto Unmarshaller
			Unmarshaller unmarshaller = context.createUnmarshaller();
			// Because of erasure the cast to T is unchecked here. A root element of another class
			// fails with ClassCastException where the caller assigns the result.
			return (T) unmarshaller.unmarshal(xmlUrl);
		} catch (JAXBException e) {
			LOGGER.error("Erro ao ler o xml", e);
			throw new ConfiguracaoInvalidaException(e);
		}
	}
	
	public T unmarshaller(URL xmlURL, URL xsdURL) throws ConfiguracaoInvalidaException
	{
		LOGGER.info("Iniciando leitura e validacao do schema do XML!");
		try {
			// criação do objeto JAXBContext
			JAXBContext context = JAXBContext.newInstance(type);
			// criação do objeto Unmarshaller
			Unmarshaller unmarshaller = context.createUnmarshaller();

			// Factory for the W3C XML Schema language, so xsdURL must point to an XSD.
			SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);

			Schema schema = sf.newSchema(xsdURL);
			// With a schema set, JAXB validates during unmarshal, and validation errors abort it
			// as a JAXBException.
			unmarshaller.setSchema(schema);

			return (T)unmarshaller.unmarshal(xmlURL);

		} catch (JAXBException e) {
			LOGGER.error("Erro ao ler o XML!", e);
			throw new ConfiguracaoInvalidaException(e);
		}
		catch (SAXException e) {
			LOGGER.error("Erro ao ler o XML!", e);
			throw new ConfiguracaoInvalidaException(e);
		}	
	}
	
	public T unmarshaller(File xmlFile, File xsdFile) throws ConfiguracaoInvalidaException
	{
		// getName() runs before the try, so a null xmlFile throws NullPointerException rather than
		// ConfiguracaoInvalidaException.
		LOGGER.info("Iniciando leitura e validacao do schema do XML: {} .", xmlFile.getName());
		try {
			// criação do objeto JAXBContext
			JAXBContext context = JAXBContext.newInstance(type);
			// criação do objeto Unmarshaller
			Unmarshaller unmarshaller = context.createUnmarshaller();

			SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);

			// The schema is loaded again on every call; nothing is cached between calls.
			Schema schema = sf.newSchema(xsdFile);
			unmarshaller.setSchema(schema);

			return (T)unmarshaller.unmarshal(xmlFile);

		} catch (JAXBException e) {
			LOGGER.error("Erro ao ler o XML!", e);
			throw new ConfiguracaoInvalidaException(e);
		}
		catch (SAXException e) {
			LOGGER.error("Erro ao ler o XML!", e);
			throw new ConfiguracaoInvalidaException(e);
		}	
	}
	
	public T unmarshaller(File xmlFile, URL xsdUrl) throws ConfiguracaoInvalidaException
	{
		// Same flow as the File/File overload, but the schema comes from a URL, such as a
		// classpath resource.
		LOGGER.info("Iniciando leitura e validacao do schema do XML: {} .", xmlFile.getName());
		try {
			// criação do objeto JAXBContext
			JAXBContext context = JAXBContext.newInstance(type);
			// criação do objeto Unmarshaller
			Unmarshaller unmarshaller = context.createUnmarshaller();

			SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);

			Schema schema = sf.newSchema(xsdUrl);
			unmarshaller.setSchema(schema);

			return (T)unmarshaller.unmarshal(xmlFile);

		} catch (JAXBException e) {
			LOGGER.error("Erro ao ler o XML!", e);
			throw new ConfiguracaoInvalidaException(e);
		}
		catch (SAXException e) {
			LOGGER.error("Erro ao ler o XML!", e);
			throw new ConfiguracaoInvalidaException(e);
		}	
	}	
}
