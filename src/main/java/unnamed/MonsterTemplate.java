/*
 * Holds a monster type's name, sprite image and stat bytes, loading the image from a resource path
 * when constructed.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class MonsterTemplate {
   public String name;
   public Image image;
   public byte tier;
   public byte kind;
   byte level;
   byte rarity;
   byte attack;
   byte defense;
   byte speed;
   byte accuracy;
   byte evasion;
   public short frameWidth;
   public short frameHeight;

   public int maxHp;

   public MonsterTemplate(int id, String name, String imagePath, byte attack, byte defense, byte speed, byte accuracy, byte evasion, byte level, byte rarity) {
      this.name = name;

      // If loading fails, image stays null and the error is only printed, so construction still
      // completes.
      try {
         this.image = Image.createImage(imagePath);
      } catch (IOException e) {
         e.printStackTrace();
         System.out.println("LOI LOAD MONSTER TRONG MONSTERTEMPLET");
      }

      this.attack = attack;
      this.defense = defense;
      this.speed = speed;
      this.accuracy = accuracy;
      this.evasion = evasion;
      this.level = level;
      this.rarity = rarity;
   }
}
