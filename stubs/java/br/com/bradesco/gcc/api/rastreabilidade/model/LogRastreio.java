/*
 * Substituto da biblioteca de rastreabilidade do banco
 * (br.com.bradesco.gcc.api.rastreabilidade), que nenhum repositorio serve:
 * so o que o Imag usa.
 */
package br.com.bradesco.gcc.api.rastreabilidade.model;

import br.com.bradesco.gcc.api.rastreabilidade.exception.RastreabilidadeException;
import br.com.bradesco.gcc.api.rastreabilidade.model.xml.Rastreavel;

import java.io.StringWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HexFormat;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Registro de rastreabilidade de um documento: uma linha do arquivo RAST.
 */
public class LogRastreio {

	private String nomeFisicoDocumento;
	private String niur;
	private String niurPrincipal;
	private String hash;
	private Rastreavel evento;
	private int fluxoArmazenamento;
	private int numeroProcesso;
	private int bancoCaptura;
	private int bancoProcessamento;
	private int banco;
	private int agenciaCaptura;
	private int agenciaProcessamento;
	private int agencia;
	private long conta;
	private int integridade;
	private int processamento;
	private int situacaoDocumento;
	private String mimetype;
	private int icorDocumento;
	private int cpfCnpj;
	private int filialCnpj;
	private int controleCpfCnpj;
	private Date dataProcessamento;

	/**
	 * @return os campos separados por ";", terminando com o evento em XML.
	 */
	public String obterLinhaCsv() throws RastreabilidadeException {
		StringWriter xml = new StringWriter();
		try {
			Marshaller marshaller = JAXBContext.newInstance(evento.getClass()).createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
			marshaller.marshal(evento, xml);
		} catch (JAXBException e) {
			throw new RastreabilidadeException(e);
		}
		String data = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(dataProcessamento);
		return String.join(";", nomeFisicoDocumento, niur, niurPrincipal, hash, String.valueOf(fluxoArmazenamento),
				String.valueOf(numeroProcesso), String.valueOf(bancoCaptura), String.valueOf(bancoProcessamento),
				String.valueOf(banco), String.valueOf(agenciaCaptura), String.valueOf(agenciaProcessamento),
				String.valueOf(agencia), String.valueOf(conta), String.valueOf(integridade),
				String.valueOf(processamento), String.valueOf(situacaoDocumento), mimetype,
				String.valueOf(icorDocumento), String.valueOf(cpfCnpj), String.valueOf(filialCnpj),
				String.valueOf(controleCpfCnpj), data, xml.toString());
	}

	/**
	 * @return true quando o SHA-256 dos bytes, em hexadecimal, e o hash informado.
	 */
	public static boolean verificarIntegridade(byte[] bytes, String hash) throws NoSuchAlgorithmException {
		byte[] resumo = MessageDigest.getInstance("SHA-256").digest(bytes);
		return HexFormat.of().formatHex(resumo).equalsIgnoreCase(hash);
	}

	public void setNomeFisicoDocumento(String nomeFisicoDocumento) {
		this.nomeFisicoDocumento = nomeFisicoDocumento;
	}

	public void setNiur(String niur) {
		this.niur = niur;
	}

	public void setNiurPrincipal(String niurPrincipal) {
		this.niurPrincipal = niurPrincipal;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public void setEvento(Rastreavel evento) {
		this.evento = evento;
	}

	public void setFluxoArmazenamento(int fluxoArmazenamento) {
		this.fluxoArmazenamento = fluxoArmazenamento;
	}

	public void setNumeroProcesso(int numeroProcesso) {
		this.numeroProcesso = numeroProcesso;
	}

	public void setBancoCaptura(int bancoCaptura) {
		this.bancoCaptura = bancoCaptura;
	}

	public void setBancoProcessamento(int bancoProcessamento) {
		this.bancoProcessamento = bancoProcessamento;
	}

	public void setBanco(int banco) {
		this.banco = banco;
	}

	public void setAgenciaCaptura(int agenciaCaptura) {
		this.agenciaCaptura = agenciaCaptura;
	}

	public void setAgenciaProcessamento(int agenciaProcessamento) {
		this.agenciaProcessamento = agenciaProcessamento;
	}

	public void setAgencia(int agencia) {
		this.agencia = agencia;
	}

	public void setConta(long conta) {
		this.conta = conta;
	}

	public void setIntegridade(int integridade) {
		this.integridade = integridade;
	}

	public void setProcessamento(int processamento) {
		this.processamento = processamento;
	}

	public void setSituacaoDocumento(int situacaoDocumento) {
		this.situacaoDocumento = situacaoDocumento;
	}

	public void setMimetype(String mimetype) {
		this.mimetype = mimetype;
	}

	public void setIcorDocumento(int icorDocumento) {
		this.icorDocumento = icorDocumento;
	}

	public void setCpfCnpj(int cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	public void setFilialCnpj(int filialCnpj) {
		this.filialCnpj = filialCnpj;
	}

	public void setControleCpfCnpj(int controleCpfCnpj) {
		this.controleCpfCnpj = controleCpfCnpj;
	}

	public void setDataProcessamento(Date dataProcessamento) {
		this.dataProcessamento = dataProcessamento;
	}
}
