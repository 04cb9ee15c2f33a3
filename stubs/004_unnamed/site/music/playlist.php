http://music.example/music/track1.mid
http://music.example/music/track2.mid
http://music.example/music/track3.mid
