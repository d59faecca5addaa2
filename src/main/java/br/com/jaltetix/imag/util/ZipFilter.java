/*
 * Filters directory listings to names ending in .zip, ignoring case, so "A.ZIP" passes.
 */
package br.com.jaltetix.imag.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Aceita somente os arquivos .zip.
 */
public class ZipFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String name) {
		return name.toLowerCase().endsWith(".zip");
	}
}
