/*
 * Substituto da biblioteca de rastreabilidade do banco
 * (br.com.bradesco.gcc.api.rastreabilidade), que nenhum repositorio serve:
 * so o que o Imag usa.
 */
package br.com.bradesco.gcc.api.rastreabilidade.util;

import br.com.jaltetix.imag.util.StringUtil;

/**
 * notNullOrEmpty e isNullOrEmpty sao os do StringUtil do Imag.
 */
public class StringUtils extends StringUtil {

	public static String padLeft(String valor, int tamanho, char caracter) {
		return paddingLeft(valor, tamanho, caracter);
	}
}
