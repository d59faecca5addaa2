/*
 * Keeps a named CSV's raw bytes and returns its first line, refusing a file whose first line is
 * empty.
 */
package br.com.jaltetix.imag.arquivos.modelo;

import br.com.jaltetix.imag.exceptions.LerCsvException;

import java.nio.charset.StandardCharsets;

/**
 * Csv de um zip: uma linha por cartao de assinatura.
 */
public class Csv {
	private String nome;
	private byte[] conteudo;

	public Csv(String nome, byte[] conteudo) {
		this.nome = nome;
		this.conteudo = conteudo;
	}

	public String getNome() {
		return nome;
	}

	public String obterPrimeiraLinhaDoCsv() throws LerCsvException {
		// ISO-8859-1 maps each byte to one char; "a\r\nb" yields "a", while empty content or a
		// leading line break yields "" and the exception below.
		String linha = new String(conteudo, StandardCharsets.ISO_8859_1).split("\r?\n", 2)[0];
		if (linha.isEmpty()) {
			throw new LerCsvException(String.format("O csv: %s esta vazio.", nome));
		}
		return linha;
	}
}
