/*
 * Builds the header record of the EBCDIC output as a fixed sequence of fields, each converted by
 * CompressorUtil.parseEBCDIC, followed by filler.
 */
package br.com.jaltetix.imag.produto.modelo;

import br.com.jaltetix.imag.exceptions.CompressaoException;
import br.com.jaltetix.imag.util.CompressorUtil;
import br.com.jaltetix.imag.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Header implements Exportavel {

	private static final String VERSAO = "001";
	private static final String TIPO_REGISTRO = "0";
	private static final String ESPACO = " ";
	private String polo;
	private Date data;
	private int origem;

	public Header(String polo, Date data, int origem) {
		this.polo = polo;
		this.data = data;
		this.origem = origem;
	}

	@Override
	public String obter() throws CompressaoException {
		try {
			StringBuilder builder = new StringBuilder();
			// Spaces padded to width four lead the record, followed by record type 0.
			builder.append(CompressorUtil.parseEBCDIC(StringUtil.paddingRight(
					ESPACO, 4, ' ')));
			builder.append(CompressorUtil.parseEBCDIC(TIPO_REGISTRO));
			// polo is left-padded with zeros to five digits, so 123 becomes 00123.
			builder.append(CompressorUtil.parseEBCDIC(StringUtil.paddingLeft(polo,
					5, '0')));
			// Date and time come from the same Date in the JVM's default time zone, as eight
			// digits and then six.
			DateFormat dataFormat = new SimpleDateFormat("yyyyMMdd");
			builder.append(CompressorUtil.parseEBCDIC(dataFormat.format(data)));
			DateFormat horaFormat = new SimpleDateFormat("HHmmss");
			builder.append(CompressorUtil.parseEBCDIC(horaFormat.format(data)));
			builder.append(CompressorUtil.parseEBCDIC(VERSAO));			
			builder.append(CompressorUtil.parseEBCDIC(StringUtil.paddingLeft(
					origem, 3, '0')));
			// 928 zero bytes decode to 928 NUL characters that fill the rest of the record without
			// EBCDIC conversion.
			builder.append(new String(new byte[928], Charset.forName("UTF-8")));
			return builder.toString();
		} catch (UnsupportedEncodingException e) {
			// The encoding failure is wrapped because obter may only throw CompressaoException.
			throw new CompressaoException(e);
		}
	}
}
