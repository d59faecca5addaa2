/*
 * Holds one product's settings as read from a "produto" XML element: working directories as File
 * values, switches and counters as attributes, an optional list of unpack entries and a nested
 * traceability block. JAXB fills it through the annotated getter and setter pairs. A caller then
 * runs validate against a Validator, which is handed one condition and message per rule. Only the
 * name, the path fields and the interval are checked there; threads, filePerThread, process, niur,
 * unpacks and rastreabilidade are not.
 */
package br.com.jaltetix.imag.rasteabilidade.config;

import br.com.jaltetix.imag.validator.Validator;

import java.io.File;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "produto")
public class ProductRast {

	private String name;
	private File source;
	private File destination;
	private File reject;
	private File csvDestination;
	private File tempRastreabilidade;
	private File rejeitadoCsvRastreabilidade;
	private File temp;
	private File caminhoLogRastreabilidade;
	private File caminhoRejeitadosRastreabilidade;
	private boolean generateTrigger;
	private boolean searchTrigger;
	private boolean unpackZip;
	/**
	 * Read from the "intervalo" attribute; when the attribute is absent it stays at the int
	 * default 0, which validate reports.
	 */
	private int interval;
	private List<String> unpacks;
	/**
	 * threads and filePerThread start at 1, so a product element without a "threads" or
	 * "arquivosPorThread" attribute keeps 1 rather than the int default 0.
	 */
	private int threads = 1;
	private int filePerThread = 1;
	private int process;
	private RastreabilidadeConfig rastreabilidade;
	private int niur;

	/**
	 * Each rule passes a condition that is true when the setting is wrong, together with the
	 * message to record for it. For each path field, the existence check runs only when the call
	 * that tested that field for null returns true.
	 */
	public void validate(Validator validator) {
		// Both a null and an empty name fail this rule; a name made only of spaces passes, because
		// isEmpty checks only the length.
		validator.that(name == null || name.isEmpty(), "Nome do produto deve ser preenchido!");
		if (validator.that(source == null, "Origem do produto deve ser preenchido!"))
			validator.that(!(source.exists()), "O caminho de origem nao existe!");
		if (validator.that(destination == null, "Destino do produto deve ser preenchido!"))
			validator.that(!(destination.exists()), "O caminho de destino nao existe!");
		if (validator.that(reject == null, "Rejeitado do produto deve ser preenchido!"))
			validator.that(!(reject.exists()), "O caminho de rejeitado nao existe!");
		if (validator.that(csvDestination == null, "destinoCsv do produto deve ser preenchido!"))
			validator.that(!(csvDestination.exists()), "O caminho de destinoCsv nao existe!");
		if (validator.that(tempRastreabilidade == null, "tempRastreabilidade do produto deve ser preenchido!"))
			validator.that(!(tempRastreabilidade.exists()), "O caminho de tempRastreabilidade nao existe!");
		if (validator.that(temp == null, "temp do produto deve ser preenchido!"))
			validator.that(!(temp.exists()), "O caminho de temp nao existe");
		if (validator.that(rejeitadoCsvRastreabilidade == null, "rejeitadoCsvRastreabilidade do produto deve ser preenchido!"))
			validator.that(!(rejeitadoCsvRastreabilidade.exists()), "O caminho de rejeitadoCsvRastreabilidade nao existe!");
		if (validator.that(caminhoRejeitadosRastreabilidade == null,
				"caminhoRejeitadosRastreabilidade do produto deve ser preenchido!"))
			validator.that(!(caminhoRejeitadosRastreabilidade.exists()), "O caminho de caminhoRejeitadosRastreabilidade nao existe!");
		if (validator.that(caminhoLogRastreabilidade == null, "caminhoLogRastreabilidade do produto deve ser preenchido!"))
			validator.that(!(caminhoLogRastreabilidade.exists()), "O caminho de caminhoLogRastreabilidade nao existe!");
		// Zero and negative values fail: intervalo="0", or no intervalo attribute at all, leaves 0
		// and records the message, while intervalo="1" passes.
		validator.that(interval <= 0, "O intervalo do produto deve ser maior que zero!");
	}

	@XmlElement(name = "caminhoRejeitadosRastreabilidade")
	public File getCaminhoRejeitadosRastreabilidade() {
		return caminhoRejeitadosRastreabilidade;
	}

	public void setCaminhoRejeitadosRastreabilidade(File caminhoRejeitadosRastreabilidade) {
		this.caminhoRejeitadosRastreabilidade = caminhoRejeitadosRastreabilidade;
	}

	@XmlElement(name = "caminhoLogRastreabilidade")
	public File getCaminhoLogRastreabilidade() {
		return caminhoLogRastreabilidade;
	}

	public void setCaminhoLogRastreabilidade(File caminhoLogRastreabilidade) {
		this.caminhoLogRastreabilidade = caminhoLogRastreabilidade;
	}

	/**
	 * Has the same effect as setCaminhoLogRastreabilidade: both assign caminhoLogRastreabilidade.
	 */
	public void setFileCaminhoLogRastreabilidade(File caminhoLogRastreabilidade) {
		this.caminhoLogRastreabilidade = caminhoLogRastreabilidade;
	}

	@XmlElement(name = "temp")
	public File getTemp() {
		return temp;
	}

	public void setTemp(File temp) {
		this.temp = temp;
	}

	/**
	 * The name, interval, switches and counters come from attributes of the produto element (for
	 * example nome="X"), while the paths come from child elements. Keep these annotation names in
	 * step with existing XML files, because a tag that matches no name leaves its field at the
	 * default.
	 */
	@XmlAttribute(name = "nome")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Each File is mapped from the text of its child element; validate then requires every path
	 * field to be set and to exist.
	 */
	@XmlElement(name = "origem")
	public File getSource() {
		return source;
	}

	public void setSource(File source) {
		this.source = source;
	}

	@XmlElement(name = "destino")
	public File getDestination() {
		return destination;
	}

	public void setDestination(File destination) {
		this.destination = destination;
	}

	@XmlElement(name = "rejeitado")
	public File getReject() {
		return reject;
	}

	public void setReject(File reject) {
		this.reject = reject;
	}

	@XmlElement(name = "destinoCsv")
	public File getCsvDestination() {
		return csvDestination;
	}

	public void setCsvDestination(File csvDestination) {
		this.csvDestination = csvDestination;
	}

	@XmlAttribute(name = "intervalo")
	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	@XmlAttribute(name = "geraTrigger")
	public boolean isGenerateTrigger() {
		return generateTrigger;
	}

	public void setGenerateTrigger(boolean generateTrigger) {
		this.generateTrigger = generateTrigger;
	}

	@XmlAttribute(name = "buscaTrigger")
	public boolean isSearchTrigger() {
		return searchTrigger;
	}

	public void setSearchTrigger(boolean searchTrigger) {
		this.searchTrigger = searchTrigger;
	}

	@XmlAttribute(name = "desempacotaZip")
	public boolean isUnpackZip() {
		return unpackZip;
	}

	public void setUnpackZip(boolean unpackZip) {
		this.unpackZip = unpackZip;
	}

	@XmlList
	@XmlElement(name = "desempacotar")
	public List<String> getUnpacks() {
		return unpacks;
	}

	public void setUnpacks(List<String> unpacks) {
		this.unpacks = unpacks;
	}

	@XmlAttribute(name = "threads")
	public int getThreads() {
		return threads;
	}

	public void setThreads(int threads) {
		this.threads = threads;
	}

	@XmlAttribute(name = "arquivosPorThread")
	public int getFilePerThread() {
		return filePerThread;
	}

	public void setFilePerThread(int filePerThread) {
		this.filePerThread = filePerThread;
	}

	@XmlAttribute(name = "processo")
	public int getProcess() {
		return process;
	}

	public void setProcess(int process) {
		this.process = process;
	}

	/**
	 * Unlike the other int settings, niur is read from a child element rather than an attribute.
	 */
	@XmlElement(name = "niur")
	public int getNiur() {
		return niur;
	}

	public void setNiur(int niur) {
		this.niur = niur;
	}

	/**
	 * Maps the nested "rastreabilidade" element; the field stays null when the element is absent.
	 */
	@XmlElement(name = "rastreabilidade")
	public RastreabilidadeConfig getRastreabilidade() {
		return rastreabilidade;
	}

	public void setRastreabilidade(RastreabilidadeConfig rastreabilidade) {
		this.rastreabilidade = rastreabilidade;
	}

	@XmlElement(name = "rejeitadoCsvRastreabilidade")
	public File getRejeitadoCsvRastreabilidade() {
		return rejeitadoCsvRastreabilidade;
	}

	/**
	 * The parameter is named rejeitadoCsv, but the setter assigns rejeitadoCsvRastreabilidade, the
	 * field bound to the element of that name.
	 */
	public void setRejeitadoCsvRastreabilidade(File rejeitadoCsv) {
		this.rejeitadoCsvRastreabilidade = rejeitadoCsv;
	}

	@XmlElement(name = "tempRastreabilidade")
	public File getTempRastreabilidade() {
		return tempRastreabilidade;
	}

	public void setTempRastreabilidade(File tempRastreabilidade) {
		this.tempRastreabilidade = tempRastreabilidade;
	}
}
