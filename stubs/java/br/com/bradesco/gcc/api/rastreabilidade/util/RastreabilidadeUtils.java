/*
 * Substituto da biblioteca de rastreabilidade do banco
 * (br.com.bradesco.gcc.api.rastreabilidade), que nenhum repositorio serve:
 * so o que o Imag usa.
 */
package br.com.bradesco.gcc.api.rastreabilidade.util;

import br.com.jaltetix.imag.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * notNull e isNull sao os do StringUtil do Imag.
 */
public class RastreabilidadeUtils extends StringUtil {

	/**
	 * @return nome do arquivo de rastreabilidade: fluxo, estacao, sequencia e o
	 *         instante da criacao, em milissegundos.
	 */
	public static String getNomeArquivoRast(int fluxo, String estacao, String sequencia) {
		String instante = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
		return String.format("%d_%s_%s_%s.rast", fluxo, estacao, sequencia, instante);
	}
}
