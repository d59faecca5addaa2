/*
 * Root of the XML configuration: a "configuracao" element whose "produtos" wrapper holds "produto"
 * children, each unmarshalled into one ProductRast in a single list.
 */
package br.com.jaltetix.imag.rasteabilidade.config;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "configuracao")
public class Configuration {

	private List<ProductRast> productsRast;

	/**
	 * Starting with an empty list lets addProduct append before any setter or unmarshalling has
	 * run.
	 */
	public Configuration() {
		productsRast = new ArrayList<>();
	}

	@XmlElementWrapper(name = "produtos")
	@XmlElement(name = "produto")
	public List<ProductRast> getProducts() {
		return productsRast;
	}

	public void setProducts(List<ProductRast> productsRast) {
		this.productsRast = productsRast;
	}

	public boolean addProduct(ProductRast productRast) {
		return productsRast.add(productRast);
	}
}
