/*
 * Wraps and unwraps AES frames laid out as start byte 4, a zero byte, a block count n, n 16-byte
 * cipher blocks, a two-byte CRC and end byte 5. Received frames are cut from a stream buffer or
 * taken from an array, CRC-checked and decrypted, leaving the plaintext in trama; a Trama23 is
 * zero-padded, encrypted and framed, leaving the whole frame in trama. Both directions use static
 * cipher objects built lazily from the static key parsed by setKey, so every constructor holds the
 * class lock while building and using them.
 */
package com.qualario.lib.agstermlib.protocol.p45;

import com.qualario.lib.agstermlib.protocol.Trama;
import com.qualario.lib.agstermlib.protocol.p23.Trama23;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class Trama45 extends Trama
{
  public class TramaNoEncontradaException extends Exception {}
  public class TramaIncorrectaException extends Exception {}

  private final byte inicioTrama = 4;
  private final byte finTrama = 5;

  private static Cipher cipher;
  private static Cipher uncipher;
  private SecretKeySpec secretKeySpec = null;

  private byte[] trama = null;
  /**
   * Key values replaced by setKey; ciphers built from them stay in use until setKey clears them.
   */
  private static int[] key = new int[0];



  /**
   * Cuts one frame out of osBuf and keeps only the bytes after it; if the frame is still
   * incomplete the buffer is left as is, so the caller can append more bytes and retry.
   */
  public Trama45( ByteArrayOutputStream osBuf ) throws TramaNoEncontradaException
  {
    super();
    byte[] buff = osBuf.toByteArray();
    log( "Trama45 osBuf = "+array2Hex(buff) );

    // La trama no puede ser menor de 3 bytes
    if ( buff.length < 3 ) throw new TramaNoEncontradaException();

    // Busco un byte de inicio de trama
    int posi = Trama.arrayFind( buff, inicioTrama );
    if ( posi < 0 ) throw new TramaNoEncontradaException();

    // Falta el byte n tras el inicio de trama
    if ( posi + 2 >= buff.length ) throw new TramaNoEncontradaException();

    // Intento determinar si la trama es de AGS
    int lengthTramaInterna = buff[posi+2] * 16; // Trama interna siempre eb multiplos de 16
    lengthTramaInterna += ( 1 + 2 + 2 );        // Inicio de trama, n y Fin de trama
    log("posf = "+lengthTramaInterna);

    // Intento recuperar una trama
    int posf = posi + lengthTramaInterna;
    if( posf >= buff.length ) throw new TramaNoEncontradaException();
    // Dropping everything up to and including the bad start byte lets the next call search past it
    // instead of stopping there again.
    if( buff[posf] != finTrama )
    {
      // Descarto el byte de inicio erroneo para no volver a encontrarlo
      osBuf.reset();
      osBuf.write( buff, posi + 1, buff.length - posi - 1 );
      throw new TramaNoEncontradaException();
    }

    int posfArray = posf + 1; // El final del array copyOfRange no se copia!!
    trama = Arrays.copyOfRange( buff, posi, posfArray );

    // Elimino la trama procesada del osBuff y guardo los bytes restantes (si hay)
    osBuf.reset();
    if ( buff.length > posfArray ) osBuf.write( buff, posfArray, buff.length - posfArray );

    synchronized ( Trama45.class )
    {
      createUncipher();
      uncipherTrama( trama );
    }
    // uncipherTrama sets trama to null on a CRC mismatch or a decryption failure, which becomes
    // this exception.
    if ( trama == null ) throw new TramaNoEncontradaException();
  }

  /**
   * Takes an already cut frame and checks only its first and last bytes before decrypting.
   */
  public Trama45( byte[] tramaCifrada ) throws TramaIncorrectaException
  {
    super();
    if ( tramaCifrada[0] != inicioTrama || tramaCifrada[tramaCifrada.length-1] != finTrama )
      throw new TramaIncorrectaException();
    synchronized ( Trama45.class )
    {
      createUncipher();
      uncipherTrama( tramaCifrada );
    }
    if ( trama == null ) throw new TramaIncorrectaException();
  }


  public Trama45( Trama23 trama )
  {
    super();
    synchronized ( Trama45.class )
    {
      createCipher();
      cipherTrama( trama.getBytes() );
    }
  }


  /**
   * Parses skey two hex digits at a time into up to 16 values; e.g. "0A1B" gives 10 and 27 as the
   * first two entries and the rest stay 0. An odd length, non-hex digits or more than 32 digits
   * throw, and then the previous key and ciphers remain.
   */
  public static synchronized void setKey( String skey )
  {
    LogHelper.d( "setKey" );
    int[] keyaux = new int[16];
    try
    {
      int i = 0, j = 0;
      while ( i < skey.length() )
      {
        keyaux[j] = Integer.parseInt( skey.substring( i, i + 2 ),16 );
        i++;
        i++;
        j++;
      }
      key = keyaux;
      // The ciphers are built again with the new key.
      cipher = null;
      uncipher = null;
    }
    catch( Exception e )
    {
      LogHelper.e( e.getMessage(), e );
      return;
    }
  }


  @Override
  public byte[] getBytes()
  {
    // Plaintext for received frames, the whole encrypted frame for built ones, or null when
    // processing failed.
    return trama;
  }


  // DESENCRIPTACION
  private void uncipherTrama( byte[] tramaCifrada )
  {
    try
    {
      log( "uncipherTrama trama = " + array2Hex( tramaCifrada ) );

      // Six bytes are framing: start, the two header bytes, two CRC bytes and end; the rest is
      // cipher text.
      int ndata = tramaCifrada.length -6;
      // The CRC covers the two header bytes and the cipher text, the same span cipherTrama covers,
      // and is compared high byte first.
      int crc = this.crc16( Arrays.copyOfRange( tramaCifrada, 1, 3+ndata ) );
      if ( (byte)(crc>>8) != tramaCifrada[3+ndata] || (byte)crc != tramaCifrada[4+ndata] )
        throw new TramaIncorrectaException();
      byte[] cdata = Arrays.copyOfRange( tramaCifrada, 3, 3+ndata );
      // With NoPadding, cipher text whose length is not a multiple of 16 makes doFinal throw,
      // which leaves trama null.
      byte[] ucdata = uncipher.doFinal( cdata );
      log( "ucdata = " + array2Hex( ucdata ) );

      log( "sdata = " + new String( ucdata ) );

      trama = ucdata;
    }
    catch ( Exception e )
    {
      log( e.toString() );
      e.printStackTrace();
      trama = null;
    }
  }

  // ENCRIPTACION
  private void cipherTrama( byte[] data )
  {
    // Any failure here leaves trama at its initial null.
    try
    {
      log( "cipherData data = " + Trama.array2Hex( data ) );

      ByteArrayOutputStream dataBaos = new ByteArrayOutputStream();
      dataBaos.write( data, 0, data.length );
      // Zero bytes pad the data to whole AES blocks; e.g. 20 bytes become 32 and n is 2.
      while ( dataBaos.size() % 16 != 0 )
        dataBaos.write( 0 );

      byte[] idata = dataBaos.toByteArray();
      log( "idata = " + Trama.array2Hex( idata ) );

      byte[] cdata = cipher.doFinal( idata );
      int n = cdata.length / 16;
      if ( cdata.length % 16 != 0 ) n++;
      log( "cdata = " + Trama.array2Hex( cdata ) );
      log( "n = " + n );

      dataBaos.reset();
      dataBaos.write( 0 ); dataBaos.write( n );
      dataBaos.write( cdata, 0, cdata.length );
      // The CRC covers the zero byte, n and the cipher text, the bytes uncipherTrama later checks.
      int crc = this.crc16( dataBaos.toByteArray() );
      byte crchb = (byte)(crc>>8);
      byte crclb = (byte)crc;

      byte[] crcByte = new byte[2];
      crcByte[0] = (byte)(crc>>8);
      crcByte[1] = (byte)crc;
      log( "crc = " + crc + " " + Trama.array2Hex( crcByte ) );


      dataBaos.reset();
      dataBaos.write( inicioTrama ); dataBaos.write( 0x00 ); dataBaos.write( (byte)n );
      dataBaos.write( cdata, 0, cdata.length ); dataBaos.write( new byte[] {crchb, crclb}, 0, 2 );
      dataBaos.write( finTrama );

      trama = dataBaos.toByteArray();
      log( "Trama final " + Trama.array2Hex( trama ) );

      dataBaos.close();
    }
    catch ( IOException e )
    {
      e.printStackTrace();
    }
    catch (Exception e )
    {
      e.printStackTrace();
    }
  }


  private void log( String txt )
  {
    System.out.println( txt );
    LogHelper.d( txt );
  }


  /**
   * Builds the encryptor only while cipher is null, so it is reused until setKey clears it; the
   * constructors call this under the class lock that guards the static field.
   */
  private synchronized void createCipher()
  {
    if (cipher == null) {
      try {
      secretKeySpec = new SecretKeySpec( int2byte( key ), "AES" );
      cipher = Cipher.getInstance( "AES/ECB/NoPadding" );
      cipher.init( Cipher.ENCRYPT_MODE, secretKeySpec );
      } catch(NoSuchAlgorithmException ex) {
        ex.printStackTrace();
      } catch (NoSuchPaddingException ex) {
        ex.printStackTrace();
      } catch(InvalidKeyException ex) {
        ex.printStackTrace();
      }
    }
  }


  private void createUncipher()
  {
    if (uncipher == null) {
      try {
      secretKeySpec = new SecretKeySpec( int2byte( key ), "AES" );
      uncipher = Cipher.getInstance( "AES/ECB/NoPadding" );
      uncipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
      } catch(NoSuchAlgorithmException ex) {
        ex.printStackTrace();
      } catch(NoSuchPaddingException ex) {
        ex.printStackTrace();
      } catch(InvalidKeyException ex) {
        ex.printStackTrace();
      }
    }
  }


  /**
   * A 16-bit checksum seeded with 0xFFFF: for each byte it swaps the two halves, XORs in the byte,
   * then applies three shift-and-XOR steps, masking to 16 bits.
   */
  private int crc16( byte[] data )
  {
    int crc = 0xFFFF;
    for ( int i = 0 ; i < data.length ; i++ )
    {
      crc = ( ( ( crc << 8 ) | ( crc >>> 8 ) ) & 0xFFFF ) ^ ( data[i]&0xFF );
      crc ^= (crc&0xFF)>>4;
      crc ^= ( crc << 12 ) & 0xFFFF;
      crc ^= ( ( crc & 0xFF ) << 5 ) & 0xFFFF;
    }
    return crc & 0xFFFF;
  }

}
