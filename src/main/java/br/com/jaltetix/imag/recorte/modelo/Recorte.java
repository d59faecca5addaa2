/*
 * Holds the configured crop areas: one GCCD area and the ATHIC areas keyed by document name. Both
 * getters go through validar, so a missing area or one that overruns the image raises a checked
 * exception before any crop is tried.
 */
package br.com.jaltetix.imag.recorte.modelo;

import br.com.jaltetix.imag.exceptions.AreaInvalidaException;
import br.com.jaltetix.imag.exceptions.RecorteNaoConfiguradoException;

import java.util.Map;

/**
 * Areas de recorte configuradas no recorte.xml.
 */
public class Recorte {

	private Area gccd;

	/** Areas do ATHIC por nome do documento, sem diferenciar maiusculas. **/
	private Map<String, Area> athic;

	Recorte(Area gccd, Map<String, Area> athic) {
		this.gccd = gccd;
		this.athic = athic;
	}

	public Area obterAreaGccd(int largura, int altura) throws RecorteNaoConfiguradoException, AreaInvalidaException {
		return validar(gccd, "gccd", largura, altura);
	}

	public Area obterAreaAthic(String nomeDocumento, int largura, int altura)
			throws RecorteNaoConfiguradoException, AreaInvalidaException {
		return validar(athic.get(nomeDocumento), nomeDocumento, largura, altura);
	}

	private Area validar(Area area, String nome, int largura, int altura)
			throws RecorteNaoConfiguradoException, AreaInvalidaException {
		if (area == null) {
			throw new RecorteNaoConfiguradoException(String.format("Recorte nao configurado para: %s .", nome));
		}
		// cabeEm checks only the right and bottom edges: x=100 with largura=50 on a 120-wide image
		// gives 150 > 120, so the area is rejected.
		if (!area.cabeEm(largura, altura)) {
			throw new AreaInvalidaException(String.format("A area de recorte %s (%s) nao cabe na imagem de %dx%d.",
					nome, area, largura, altura));
		}
		return area;
	}
}
