/*
 * JAXB binds recorte.xml to this model, and mapear turns it into a Recorte by indexing each athic
 * element under its documento attribute.
 */
package br.com.jaltetix.imag.recorte.modelo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Classe modelo do recorte.xml.
 */
@XmlRootElement(name = "recorte")
public class RecorteModelo {

	@XmlElement
	private Area gccd;

	@XmlElement(name = "athic")
	private List<AreaAthic> athic = new ArrayList<>();

	public Recorte mapear() {
		// Case-insensitive keys let "RG" and "rg" find the same area, and a repeated name keeps
		// the last element read.
		Map<String, Area> areasAthic = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		for (AreaAthic area : athic) {
			areasAthic.put(area.documento, area);
		}
		return new Recorte(gccd, areasAthic);
	}

	/**
	 * Area de recorte de um documento do ATHIC.
	 */
	static class AreaAthic extends Area {
		@XmlAttribute(required = true)
		private String documento;
	}
}
