package br.com.jaltetix.imag.util;

import java.text.ParseException;

import javax.swing.text.MaskFormatter;

/**
 * Static helpers for blank checks, padding, masking and joining text.
 */
public class StringUtil
{
	/**
	 * Whitespace-only text counts as empty, so "  " gives false. This is the exact inverse of
	 * isNullOrEmpty.
	 */
	public static boolean notNullOrEmpty(String value)
	{
		if ((value != null) && (!value.trim().isEmpty()))
		{
			return true;
		}
		
		return false;
	}
	
	public static boolean isNullOrEmpty(String value)
	{
		if ((value == null) || (value.trim().isEmpty()))
		{
			return true;
		}
		
		return false;
	}
	
	public static boolean notNull(Object value)
	{
		if (value != null)
		{
			return true;
		}
		
		return false;
	}
	
	public static boolean isNull(Object value)
	{
		if (value == null)
		{
			return true;
		}
		
		return false;
	}
	
	public static String capitalize(String value)
	{
		// Lowercases and trims before the empty check, so "  hELLO " gives "Hello" and "   " gives
		// "". A null value throws NullPointerException.
		value = value.toLowerCase().trim();
		if (value.isEmpty())
		{
			return value;
		}
		return new StringBuilder().append(value.substring(0, 1).toUpperCase()).append(value.substring(1).toLowerCase()).toString();
	}
	
	/**
	 * Verifica se dois valores sao iguais
	 * @param value01
	 * @param value02
	 * @return <b>true</b> se os valores forem iguais, <b>false</b> caso contrario
	 */
	public static boolean eq(Integer value01, Integer value02)
	{
		// Both values must be non-null, because unboxing a null throws NullPointerException.
		// Values are compared, not references, so two Integer objects holding 1000 are equal.
		if (value01.intValue() == value02.intValue() )
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Verifica se dois valores sao iguais
	 * @param value01
	 * @param value02
	 * @return <b>true</b> se os valores forem iguais, <b>false</b> caso contrario
	 */
	public static boolean eq(Long value01, Long value02)
	{
		if (value01.longValue() == value02.longValue())
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Verifica se dois valores sao diferentes
	 * @param value01
	 * @param value02
	 * @return <b>true</b> se os valores forem diferentes, <b>false</b> caso contrario
	 */
	public static boolean ne(Integer value01, Integer value02)
	{
		if (value01.intValue() != value02.intValue() )
		{
			return true;
		}

		return false;
	}

	/**
	 * Verifica se dois valores sao diferentes
	 * @param value01
	 * @param value02
	 * @return <b>true</b> se os valores forem diferentes, <b>false</b> caso contrario
	 */	
	public static boolean ne(Long value01, Long value02)
	{
		if (value01.longValue() != value02.longValue() )
		{
			return true;
		}
		
		return false;
	}	

	/**
	 * Executa o preenchimento do campo a esquerda com o caracter desejado
	 * @param field
	 * @param fieldSize
	 * @param paddingCharacter
	 * @return String
	 */
	public static String paddingLeft(String field, int fieldSize, char paddingCharacter)
	{
		// Builds a right-aligning format such as "%1$5s", then turns every space into the pad
		// character, including spaces inside the value. So ("42", 5, '0') gives "00042", and ("a
		// b", 4, '*') gives "*a*b". Longer values come back whole and are not cut.
		return String.format(new StringBuilder("%1$").append(fieldSize).append("s").toString(), field).replace(' ', paddingCharacter);
	}

	/**
	 * Executa o preenchimento do campo a esquerda com o caracter desejado
	 * @param field
	 * @param fieldSize
	 * @param paddingCharacter
	 * @return String
	 */
	public static String paddingLeft(Number field, int fieldSize, char paddingCharacter)
	{
		// A null number becomes the text "null" before padding.
		return paddingLeft(String.valueOf(field), fieldSize, paddingCharacter);
	}
	
	/**
	 * Executa o preenchimento do campo a direita com o caracter desejado
	 * @param field
	 * @param fieldSize
	 * @param paddingCharacter
	 * @return String
	 */
	public static String paddingRight(String field, int fieldSize, char paddingCharacter)
	{
		// Left-aligning format "%1$-5s", so ("42", 5, '0') gives "42000".
		return String.format(new StringBuilder("%1$-").append(fieldSize).append("s").toString(), field).replace(' ', paddingCharacter);
	}	
	
	/**
	 * Executa o preenchimento do campo a direita com o caracter desejado
	 * @param field
	 * @param fieldSize
	 * @param paddingCharacter
	 * @return String
	 */
	public static String paddingRight(Number field, int fieldSize, char paddingCharacter)
	{
		return paddingRight(String.valueOf(field), fieldSize, paddingCharacter);
	}
	
	/**
	 * Aplica uma mascara
	 * @param mask
	 * @param value
	 * @param literals
	 * @return String
	 * @throws ParseException
	 */
	public static String maskIt(String mask, String value, boolean literals) throws ParseException
	{
		MaskFormatter formatter = new MaskFormatter(mask);
		formatter.setValueContainsLiteralCharacters(literals);
		// With literals false the value holds only the placeholder characters, so mask "###.###"
		// and "123456" give "123.456". With true the value must already contain the "." literal. A
		// value that does not fit the mask throws ParseException.
		return formatter.valueToString(value);		
	}
	
	/**
	 * Concatena uma sequencia de Strings
	 * @param lines
	 * @return String
	 */
	public static String concat(String... lines)
	{
		StringBuilder str = new StringBuilder();
		for (String string : lines)
		{
			// A null element is appended as the text "null".
			str.append(string);
		}
		
		return str.toString();
	}
}
