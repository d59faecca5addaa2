package br.com.jaltetix.imag.util;

import br.com.jaltetix.imag.compactadores.ebcdig.modelo.CompressorType;
import br.com.jaltetix.imag.exceptions.CompressorCOMP3Exception;

import java.io.UnsupportedEncodingException;

/**
 * Conversoes dos campos do arquivo EBCDIC. Os resultados sao devolvidos com um
 * caracter por byte (ISO-8859-1), como o arquivo e gravado.
 */
public final class CompressorUtil {

	private static final String EBCDIC = "Cp037";

	private static final String ENCODING = "ISO-8859-1";

	private CompressorUtil() {
	}

	/**
	 * Converte o texto para EBCDIC.
	 */
	public static String parseEBCDIC(String texto) throws UnsupportedEncodingException {
		return new String(texto.getBytes(EBCDIC), ENCODING);
	}

	/**
	 * Compacta os digitos em COMP-3 (decimal compactado): dois digitos por
	 * byte e o sinal no ultimo nibble, F para COMP3 e C para COMP3_SIGNAL.
	 * Uma quantidade par de digitos recebe um nibble 0 a esquerda.
	 */
	public static String compressCOMP3(String digitos, CompressorType tipo) throws CompressorCOMP3Exception {
		if (!digitos.matches("[0-9]+")) {
			throw new CompressorCOMP3Exception(String.format("Valor invalido para COMP3: %s .", digitos));
		}
		String nibbles = (digitos.length() % 2 == 0 ? "0" : "") + digitos
				+ (tipo == CompressorType.COMP3_SIGNAL ? "C" : "F");
		StringBuilder compactado = new StringBuilder();
		for (int i = 0; i < nibbles.length(); i += 2) {
			compactado.append((char) Integer.parseInt(nibbles.substring(i, i + 2), 16));
		}
		return compactado.toString();
	}
}
