package br.com.jaltetix.imag.compactadores.ebcdig.modelo;

/**
 * Enumerador de tipos de compactação disponiveis.
 */
public enum CompressorType {
	
	/**
	 * Compressão COMP3
	 */
	COMP3,
	
	/**
	 * Compressão COMP3 com Sinalização.
	 */
	COMP3_SIGNAL,
	
	/**
	 * Compressão EBCDIC
	 */
	EBCDIC,
	
	/**
	 * Sem compressão, conversão apenas para ASCII 
	 */
	ASCII,
	
	/**
	 * Compressão COMP padrão da area 12.
	 */
	COMP,
	
	/**
	 * Sem compressão e sem conversão.
	 */
	BYTE;

}
