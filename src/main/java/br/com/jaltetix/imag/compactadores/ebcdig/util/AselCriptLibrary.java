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
	 * @param buffer Pointeiro do Buffer
	 * @param tamanho Tamanho da String de acordo com seu encoding
	 * @return
	 */
	int AselEncriptaDES(Pointer buffer, long tamanho);

	/**
	 * Método para descriptografar e decodificar a string de acordo com o código de
	 * Handle de todos os serviços da mesma sessão.
	 * @param buffer Pointeiro do Buffer
	 * @param tamanho nTamanho da String de acordo com seu encoding
	 * @return
	 */
	int AselDecriptaDES(Pointer buffer, long tamanho);

}
