package br.com.jaltetix.imag.compactadores.ebcdig.util;

import br.com.jaltetix.imag.util.ConfiguracaoUtil;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Classe que representa a biblioteca original de criptografia da ASEL,
 * e mapeia as chamadas do C++ para o Java.
 */
public class CriptUtil {
	
	private final static Logger LOGGER = LogManager.getLogger(CriptUtil.class.getName());

	/**
	 * Caminho da DLL da biblioteca, lido da configuração.
	 */
	private static final String DLL_ENCRIPT = ConfiguracaoUtil.obterPropriedade("caminhoDll");

	/**
	 * Set only by load(). At class initialization it is always false, so the library is loaded
	 * once per class load.
	 */
	private static boolean LOADED = false;
			
	private static AselCriptLibrary LIBRARY;
	
	static {
		if (!LOADED) {
			load();
		}
	}

	/**
	 * Carrega a DLL da biblioteca.
	 */
	public static void load() {
		LOGGER.debug("DLL nao carregada, iniciar Load.");
		// If the configured path cannot be loaded, this fails during class initialization and
		// every later use of this class fails too.
		LIBRARY = Native.loadLibrary(DLL_ENCRIPT, AselCriptLibrary.class);
		LOGGER.debug("DLL carregada!");
		LOADED = true;
	}

	/**
	 * Método de ecriptar e codificar os bytes de acordo com o Handle do serviço.
	 * 
	 * @param bytes conteúdo a ser criptografado
	 * @return byte[]
	 */
	public static byte[] criptografar(byte[] bytes) {
		
		// The result is read back from the same native buffer, so the output length always equals
		// the input length and the input array is left unchanged.
		Pointer ptrCript = new Memory(bytes.length);
		ptrCript.write(0, bytes, 0, bytes.length);
		LIBRARY.AselEncriptaDES(ptrCript, bytes.length);
		return ptrCript.getByteArray(0, bytes.length);
	}

}
