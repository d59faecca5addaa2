package br.com.jaltetix.imag.produto.modelo;

import static org.junit.Assert.assertEquals;

import br.com.jaltetix.imag.exceptions.CompressaoException;

import java.util.Date;

import org.junit.Test;

/**
 * Registros do arquivo EBCDIC: 958 bytes cada, campos COMP-3 com o sinal do tipo.
 */
public class RegistrosTest {

	private static final String ASSINATURA = "imagem criptografada";

	@Test
	public void todoRegistroTem958Bytes() throws CompressaoException {
		Date agora = new Date();
		Exportavel[] registros = { new Header("4862", agora, 1), new Trailler("4862", agora, 1, 3),
				new Registro1("1234", "1234567", "1", "12345678901", 900, 2),
				new Registro2("1234", "1234567", "1", 1, 2, 900, 857, ASSINATURA),
				new Registro3("1234", "1234567", "1", 2, 900, ASSINATURA) };
		for (Exportavel registro : registros) {
			assertEquals(registro.getClass().getSimpleName(), 958, registro.obter().length());
		}
	}

	@Test
	public void campoComp3TemONibbleDeSinalDoTipo() throws CompressaoException {
		String registro = new Registro1("1234", "1234567", "1", "12345678901", 900, 2).obter();
		// banco 00237 em COMP3: nibble F
		assertEquals("\u0000\u0023\u007F", registro.substring(5, 8));
		// agencia completada com zero a esquerda
		assertEquals("\u0001\u0023\u004F", registro.substring(8, 11));
		// numero do bloco 00 e total de blocos 02 em COMP3_SIGNAL: nibble C, com 0 a esquerda
		assertEquals("\u0000\u000C\u0000\u002C", registro.substring(23, 27));
	}

	@Test(expected = CompressaoException.class)
	public void agenciaNaoNumericaLancaCompressaoException() throws CompressaoException {
		new Registro1("12A4", "1234567", "1", "12345678901", 900, 2).obter();
	}
}
