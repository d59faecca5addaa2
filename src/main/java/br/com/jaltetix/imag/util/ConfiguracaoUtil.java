package br.com.jaltetix.imag.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Le as propriedades do servico do arquivo imag.properties, na raiz do classpath.
 */
public final class ConfiguracaoUtil {

	private static final Logger LOGGER = LogManager.getLogger(ConfiguracaoUtil.class.getName());

	private static final Properties PROPRIEDADES = carregar();

	private ConfiguracaoUtil() {
	}

	/**
	 * @param nome chave da propriedade.
	 * @return o valor da propriedade, ou null quando ela nao existe.
	 */
	public static String obterPropriedade(String nome) {
		return PROPRIEDADES.getProperty(nome);
	}

	private static Properties carregar() {
		Properties propriedades = new Properties();
		try (InputStream arquivo = ConfiguracaoUtil.class.getResourceAsStream("/imag.properties")) {
			propriedades.load(arquivo);
		} catch (IOException e) {
			LOGGER.error("Nao foi possivel ler o arquivo imag.properties.", e);
		}
		return propriedades;
	}
}
