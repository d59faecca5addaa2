/*
 * JAXB-bound base for CSV column positions: five column indices come from XML elements, and origem
 * comes from an attribute of the posicaoCsv root. Subclasses turn these values into a Produto task
 * through criarTarefa. equals and hashCode compare the same six fields.
 */
package br.com.jaltetix.imag.produto.modelo;

import br.com.jaltetix.imag.exceptions.InvalidProductException;
import br.com.jaltetix.imag.paralelismo.Tarefa;
import br.com.jaltetix.imag.rasteabilidade.config.RastreabilidadeConfig;
import br.com.jaltetix.imag.recorte.modelo.Recorte;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * define as posicoes das colunas do csv
 */
@XmlRootElement(name = "posicaoCsv")
abstract class PosicaoCsvModelo {

    @XmlElement
    protected int nomeDoArquivo;
    @XmlElement
    protected int agencia;
    @XmlElement
    protected int conta;
    @XmlElement
    protected int tipoDaConta;
    @XmlElement
    protected int cpf;
    @XmlAttribute
    protected int origem;


    /**
     * JAXB needs a no-argument constructor to build instances while unmarshalling.
     */
    PosicaoCsvModelo() {
        super();
    }

    abstract Tarefa criarTarefa(String nome, Configuracao config, Recorte recorte, 
                                Recortador recortador, 
                                RastreabilidadeConfig rastreabilidade) throws InvalidProductException;

    /**
     * Folds the six fields with multiplier 31, starting from 1; with every field zero the result
     * is 31^6 = 887503681, and agencia = 1 adds 31^5 = 28629151.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + agencia;
        result = prime * result + conta;
        result = prime * result + cpf;
        result = prime * result + nomeDoArquivo;
        result = prime * result + origem;
        result = prime * result + tipoDaConta;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so a Gccd and an Athic model with identical indices are never equal.
        if (getClass() != obj.getClass())
            return false;
        PosicaoCsvModelo other = (PosicaoCsvModelo) obj;
        if (agencia != other.agencia)
            return false;
        if (conta != other.conta)
            return false;
        if (cpf != other.cpf)
            return false;
        if (nomeDoArquivo != other.nomeDoArquivo)
            return false;
        if (origem != other.origem)
            return false;
        if (tipoDaConta != other.tipoDaConta)
            return false;
        return true;
    }
}
