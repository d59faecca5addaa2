/*
 * Maps CSV columns to Documento fields for a product. Each int field is a zero-based column index
 * into a line split on ';', and subclasses use these indexes in montarDocumento.
 */
package br.com.jaltetix.imag.produto.modelo;

import br.com.jaltetix.imag.exceptions.LerCsvException;

/**
 * Classe que guarda a configuracao do layout dos campos do .csv
 * 
 * 
 */

public abstract class LayoutCsv {
	
	protected int nomeArquivo;
	protected int agencia;
	protected int conta;
	protected int tipoConta;
	protected int cpf;

	public abstract Documento montarDocumento(String linhaCsv)
			throws LerCsvException;

	protected static final String SEPARADOR = ";";

	LayoutCsv(int nomeArquivo, int agencia, int conta, int tipoConta, int cpf) {
		this.nomeArquivo = nomeArquivo;
		this.agencia = agencia;
		this.conta = conta;
		this.tipoConta = tipoConta;
		this.cpf = cpf;
	}

}
