package br.com.jaltetix.imag.compactadores.ebcdig.util;

import com.sun.jna.Library;
import com.sun.jna.Pointer;

/**
 * Classe para mapear as funções da Dynamic-link Library (DLL) da
 * biblioteca de criptografia.
 */
interface AselCriptLibrary extends Library {

	/**
	 * Método de criptografar e codificar a string de acordo com o código de Handle
	 * de todos os serviços da mesma sessão.
	 * @param pSTT Pointeiro do Buffer
	 * @param pSTT1 Tamanho da String de acordo com seu encoding
	 * @return
	 */
	int AselEncriptaDES(Pointer pSTT, long pSTT1);

	/**
	 * Método para descriptografar e decodificar a string de acordo com o código de
	 * Handle de todos os serviços da mesma sessão.
	 * @param pSTT Pointeiro do Buffer
	 * @param pSTT1 nTamanho da String de acordo com seu encoding
	 * @return
	 */
	int AselDecriptaDES(Pointer pSTT, long pSTT1);

}
