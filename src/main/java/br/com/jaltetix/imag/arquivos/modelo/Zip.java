/*
 * Wraps one zip file on disk. It lists or reads CSV entries whose names match a prefix, checks for
 * such an entry, or decodes one image entry. It can also read CSVs and image files from a
 * directory, move the archive, and extract it with zip4j after checking that every entry stays
 * inside the target. The methods that use java.util.zip open and close their own ZipFile, and they
 * turn I/O failures into AbrirZipException.
 */
package br.com.jaltetix.imag.arquivos.modelo;

import br.com.jaltetix.imag.StartService;
import br.com.jaltetix.imag.exceptions.AbrirZipException;
import br.com.jaltetix.imag.exceptions.ImagemNaoEncontradaException;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Zip {
	Logger LOGGER = LogManager.getLogger(StartService.class.getName());
	File arquivo;

	public Zip(File arquivo) {
		this.arquivo = arquivo;
	}

	public String getNome() {
		return arquivo.getName();
	}

	public String getCaminho() {
		return arquivo.getAbsolutePath();
	}

	/**
	 * Callers pass the entry name already lowercased, and only the prefix is lowercased here. So
	 * prefix "Cartao" accepts "cartao_01.csv" but rejects "cartao_assinatura.csv". The suffix test
	 * has no dot, so it matches any name ending in "csv".
	 */
	public boolean csvAssinatura(String nome, String prefixoCsv) {
		if (nome.endsWith("csv") && !nome.contains("_assinatura")
				&& nome.startsWith(prefixoCsv.toLowerCase())) {
			return true;
		}
		return false;
	}

	/**
	 * Loads each matching entry fully into memory, keyed by its lowercased name. An exception
	 * thrown by the close in finally replaces any exception already thrown in the try block.
	 */
	public List<Csv> listarCsvs(String prefixoCsv) throws AbrirZipException {
		ZipFile zipFile = null;
		List<Csv> csvs = new ArrayList<>();
		try {
			zipFile = new ZipFile(arquivo);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String fileName = entry.getName().toLowerCase();

				if (csvAssinatura(fileName, prefixoCsv)) {
					InputStream stream = null;
					try {
						stream = zipFile.getInputStream(entry);
						byte[] csv = IOUtils.toByteArray(stream);
						csvs.add(new Csv(fileName, csv));
					} finally {
						if (stream != null) {
							stream.close();
						}
					}
				}
			}
		} catch (ZipException e) {
			throw new AbrirZipException(e);
		} catch (IOException e) {
			throw new AbrirZipException(e);
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					throw new AbrirZipException(e);
				}
			}
		}
		return csvs;
	}
	
	/**
	 * Reads every file ending in ".csv" (any case), with no prefix or "_assinatura" filter, keyed
	 * by absolute path. diretorio must be an existing directory, because listFiles returns null
	 * otherwise and the loop would throw NullPointerException.
	 */
	public List<Csv> listarCsvsArquivo(File diretorio) throws AbrirZipException{
		List<Csv> csvs = new ArrayList<>();
		for (File f : diretorio.listFiles(new FilenameFilter() {

			public boolean accept(File dir, String name) {
				return name.toLowerCase().endsWith(".csv");
			}
		})) {
			try {
				byte[] csv = FileUtils.readFileToByteArray(f);
				csvs.add(new Csv(f.getAbsolutePath(), csv));
			} catch (IOException e) {
				throw new AbrirZipException(e);
			}
		}
		return csvs;
	}

	/**
	 * Nothing is opened or decoded here: every name not ending in ".csv" or ".p7s" is returned as
	 * an image, including subdirectories.
	 */
	public List<File> listarImagens(File diretorio) throws AbrirZipException {
		List<File> imagens = new ArrayList<>();
		for (File f : diretorio.listFiles(new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String name) {
				if(name.toLowerCase().endsWith(".csv") || name.toLowerCase().endsWith(".p7s")){
					return false;
				} 
				return true;
			}
		})) {
			imagens.add(f);
		}
		return imagens;
	}

	/**
	 * Uses the same filter as listarCsvs but stops at the first match. The finally block still
	 * closes the ZipFile after that early return.
	 */
	public boolean temCsvCartaoAssinatura(String prefixoCsv) throws AbrirZipException {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(arquivo);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String fileName = entry.getName().toLowerCase();
				if (csvAssinatura(fileName, prefixoCsv)) {
					return true;
				}
			}
			return false;
		} catch (ZipException e) {
			throw new AbrirZipException(e);
		} catch (IOException e) {
			throw new AbrirZipException(e);
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					throw new AbrirZipException(e);
				}
			}
		}
	}

	/**
	 * The name match is exact but ignores case. If several files match, the first element of
	 * listFiles is used, and that order is not defined. The returned Imagem carries the file's
	 * absolute path and zipName unchanged.
	 */
	public Imagem pegarImagemDiretorio(final String nomeImagem,File diretorio,String zipName) throws AbrirZipException, ImagemNaoEncontradaException{
		File[] files = diretorio.listFiles(new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String name) {
				return name.toLowerCase().equals(nomeImagem.toLowerCase());
			}
		});
		// ImageIO.read returns null when no reader supports the format, so the Imagem may hold a
		// null image.
		if(files.length != 0){
			File f = files[0];
			try {
				BufferedImage imagemBuffered = ImageIO.read(f);
				return new Imagem(imagemBuffered,f.getAbsolutePath(),zipName);
			} catch (IOException e) {
				throw new AbrirZipException(e);
			}
		}
		throw new ImagemNaoEncontradaException(String.format("Nao foi possivel encontrar a imagem: %s dentro do zip.", nomeImagem));
	}
	/**
	 * Unlike pegarImagemDiretorio, the match here is case-sensitive against the full entry path,
	 * so "img/a.png" does not match "a.png". The Imagem uses the entry name and this archive's
	 * file name.
	 */
	public Imagem pegarImagem(String nomeImagem) throws AbrirZipException, ImagemNaoEncontradaException {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(arquivo);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				if (entry.getName().equals(nomeImagem)) {
					InputStream stream = zipFile.getInputStream(entry);
					BufferedImage imagemBuffered = ImageIO.read(stream);
					return new Imagem(imagemBuffered, entry.getName(), getNome());

				}
			}
		} catch (ZipException e) {
			throw new AbrirZipException(e);
		} catch (IOException e) {
			throw new AbrirZipException(e);
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					throw new AbrirZipException(e);
				}
			}
		}
		// Reached only when no entry name equals nomeImagem.
		throw new ImagemNaoEncontradaException(String.format("Nao foi possivel encontrar a imagem: %s dentro do zip.", nomeImagem));
	}
	
	/**
	 * The file name is kept in the destination folder. The arquivo field is not updated, so
	 * getCaminho still returns the old path.
	 */
	public void moverPara(String pasta){
		File pastaDestino = new File(pasta);
		arquivo.renameTo(new File(pastaDestino,arquivo.getName()));
	}
	
	/**
	 * Works on pathArquivoZip, not on arquivo. Every entry is checked first and extractAll runs
	 * only if all pass, so one bad entry stops the extraction. For example, with destination
	 * /tmp/x, "../y.png" resolves to /tmp/y.png and is rejected.
	 */
	public void extrairNoDiretorioTemp(File diretorioTemp,String pathArquivoZip) throws AbrirZipException{
		try {
			net.lingala.zip4j.core.ZipFile zipFile = new net.lingala.zip4j.core.ZipFile(new File(pathArquivoZip));
			String destino = diretorioTemp.getCanonicalPath();
			for (Object cabecalho : zipFile.getFileHeaders()) {
				String nomeEntrada = ((net.lingala.zip4j.model.FileHeader) cabecalho).getFileName();
				String caminhoEntrada = new File(destino, nomeEntrada).getCanonicalPath();
				// Appending the separator keeps a sibling such as /tmp/xy from passing as if it
				// were inside /tmp/x.
				if (!caminhoEntrada.equals(destino) && !caminhoEntrada.startsWith(destino + File.separator)) {
					throw new IOException(String.format("Entrada fora do diretorio de destino: %s .", nomeEntrada));
				}
			}
			zipFile.extractAll(diretorioTemp.getAbsolutePath());
		} catch (Exception e) {
			LOGGER.error("Falhou ao extrair zip Erro: {} .", e);
			throw new AbrirZipException(e);
		}
	}
}
