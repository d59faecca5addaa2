package br.com.jaltetix.imag.util;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * Operacoes de arquivo usadas pela rastreabilidade.
 */
public final class FileManagement {

	private FileManagement() {
	}

	/**
	 * Copia o arquivo para dentro da pasta.
	 */
	public static void copy(File arquivo, File pasta) throws IOException {
		FileUtils.copyFileToDirectory(arquivo, pasta);
	}

	public static byte[] getBytes(File arquivo) throws IOException {
		return FileUtils.readFileToByteArray(arquivo);
	}

	/**
	 * Cria um arquivo vazio.
	 */
	public static void createFile(File arquivo) throws IOException {
		FileUtils.touch(arquivo);
	}
}
